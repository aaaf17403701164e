package com.elvora.quickset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.elvora.control.IControl;
import com.elvora.control.ISDKServiceReadyCallback;
import com.elvora.control.ISetup;
import com.elvora.encryption.algorythm.Scrambler;
import com.elvora.encryption.helpers.CallerHelper;
import com.elvora.quickset.type.RequestBundler;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.data.Version;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

//#############################################################################
/**
 * @brief Singleton QuickSet class for accessing Device and
 *        DevicePairing managers as well as other low level 
 *        entry points to QuickSet
 */
public class QuickSet {

	private static final String TAG = QuickSet.class.getSimpleName();

	// The UEI Service package
	private static final String 
			UEICONTROLPACKAGE = "com.elvora.quicksetsdk.sonyrf";

	// The UEI Service name
	private static final String
			UEICONTROLSERVICENAME = "com.elvora.control.Service";

	// The Setup Action string
	private static final String
			SETUP_ACTION = "com.elvora.control.ISetup";

	// The Control Action string
	private static final String
			CONTROL_ACTION = "com.elvora.control.IControl";

	/**
	 * Created eagerly with the class. The private constructor keeps this the only instance, and
	 * all connection state lives in static fields.
	 */
	private static final QuickSet INSTANCE = new QuickSet();

	// Singleton event handler 
	private final static EventHandler EVENT_HANDLER = new EventHandler();

	// The encryption key
	private static byte[] sEncryptionKey = null;

	// The session id used in authentication
	private static long sSession = -1;

	// Singleton instance to the 'legacy' DevicesManager adapter
	private static DeviceManager sDevMgr = null;

	// Singleton instance to the 'legacy' DevicePairingManager adapter
	private static DevicePairingManager sDevPairingMgr = null;

	// Singleton instance to the SetupManager
	private static SetupManager sSetupMgr = null;

	// Singleton instance to the 'legacy' QuickSetCompatManager
	private static QuickSetCompatManager sLegacyManager = null;

	// This QuickSet's control service object. Reference is created 
	// once our BindService is connected
	private static IControl sControl = null;

	// This QuickSet's setup service object. Reference is created 
	// once our BindService is connected
	private static ISetup sSetup = null;

	// Map of all created managers
	private static Map<String, Object> sManagerMap = new HashMap<>();

	// Callback notified of QuickSet service state changes
	private OnQuickSetStateCallback mOnQsStateCallback = null;

	// Interface callback for monitoring QuickSet service connection information
	public interface OnQuickSetStateCallback {
		void onSetupConnected();
		void onControlConnected();
		void onSetupDisconnected();
		void onControlDisconnected();
		void onSessionExpired();
		void onQuickSetReady();
		
		// Recoverable error callback
		void onError(Status status);
	}

	// Member variable used to calculate of delta between
	// binding to services and having all services ready.
	private long mTickServicesReady = 0;
	/**
	 * Request id counter, used by getId only below Lollipop. It starts at 1 and is shared by every
	 * caller.
	 */
	private static long sId = 1;

	/**
	 * Manager GUID strings used for request/retrieval
	 */
	public static final String DEVICE_PAIRING_MGR = "dev_pairing";
	/**
	 * These are the keys getManager accepts. Any other key yields null.
	 */
	public static final String QUICKSET_COMPAT_MGR = "qs_compat";
	public static final String DEVICE_MGR = "dev_mgr";
	public static final String SETUP_MGR = "setup_mgr";

	/**
	 * Enumerated callback list used to request callback handlers.
	 */
	final static String EVENT = "event";

	private QuickSet() {}

	/**
	 * Singleton getter..
	 * 
	 * @return
	 */
	public static QuickSet getInstance() {
		return INSTANCE;
	}

	/**
	 * QuickSet initializer. This is used to set the customer 
	 * requesting access to the QuickSet SDK usage.
	 * 
	 * @param customerKey
	 */
	public void initialize(@NonNull byte[] customerKey) {
		// Set our encryption key 
		sEncryptionKey = Scrambler.vencr(customerKey);
	}

	/**
	 * Return the requested QuickSet manager
	 * 
	 * @param managerName GUID reference of the manger
	 * @return The Manager requested. Null if no such manager exists
	 */
	public Object getManager(String managerName) {
		Object ret = null;
		// A switch on a String throws NullPointerException for a null name. Each manager stays
		// null until the service reports ready, so callers get null before that.
		switch(managerName) {
			case DEVICE_MGR: {
				ret = sDevMgr;
			}
			break;
			case DEVICE_PAIRING_MGR: {
				ret = sDevPairingMgr;
			}
			break;
			case QUICKSET_COMPAT_MGR: {
				ret = sLegacyManager;
			}
			break;
			case SETUP_MGR: {
				ret = sSetupMgr;
			}
			break;
			default: {
			}
			break;
		}
		return ret;
	}
	
	Object getHandler(String handler) {
		Object ret = null;
		switch(handler) {
			case EVENT: {
				ret = EVENT_HANDLER;
			}
			break;
			default: {
			}
			break;
		}
		return ret;
	}

	/**
	 * Binding needs the key from initialize. Without it the callback only gets onError, nothing is
	 * bound, the callback is not kept, and false is returned. The application context is bound so
	 * the connections do not depend on the caller's lifetime.
	 */
	public boolean bind(@NonNull Context context, @NonNull OnQuickSetStateCallback callback) {
		// Take note of callback
		boolean result = false;
		if (null != sEncryptionKey) {
			mOnQsStateCallback = callback;
			bindServices(context.getApplicationContext());
			result = true;
		} else {
			// This is our first time around, do we have an encryption key?
			Status status = new Status(Status.Code.FAIL, "Have you initialized?");
			callback.onError(status);
		}
		return result;
	}

	public void unbind(@NonNull Context context) {
		// Unbind from the services
		unbindServices(context.getApplicationContext());
	}

	//##########################################################################
	/**
	 * Renews the session ID given to us by the service.
	 * 
	 * Note: The session is valid only if the service is still running.
	 * Your session is invalidated as soon as the service stops.
	 * 
	 * @return Returns true on success.
	 */
	public boolean renewSession() {
		// This needs a connected setup service. On any failure the previous session value is kept,
		// -1 if none was ever fetched, and false is returned.
		if(null != sSetup) {
			try {
				sSession = sSetup.getSession();
				return true;
			} catch (RemoteException e) {
				Log.e(TAG, "Could not communicate with ASDK service");
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "Unable to renew session. Have you bound? ");
		}
		return false;
	}

	//##########################################################################
	/**
	 * Get the current versions of QuickSet.
	 * @return the QuickSet version.
	 */
	public Version getVersion() {
		// Null while the setup service is not connected or if either remote call fails, so a
		// half-filled version is never returned.
		Version version = null;
		if(null != sSetup) {
			try {
				version = new Version();
				version.name = sSetup.getQuicksetVersionName();
				version.code = sSetup.getQuicksetVersionCode();
			} catch (RemoteException e) {
				Log.e(TAG, "Could not communicate with ASDK service");
				version = null;
				e.printStackTrace();
			}
		}
		return version;
	}

	//##########################################################################
	/**
	 * Return the next available id for requests.
	 * @return string containing the next id
	 */
	synchronized String getId() {
		// From Lollipop on the id is a random long, so ids carry no order and can be negative,
		// e.g. "-42". Older releases count up from 1, and synchronized keeps sId++ from handing
		// out one value twice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return String.valueOf(ThreadLocalRandom.current().nextLong());
		}
		return String.valueOf(sId++);
	}

	//##########################################################################
	private void bindServices(Context appContext) {

		// Verbose logging
		Log.d(TAG, "bindServices...");

		// Drop the start stamp for later delta generation
		mTickServicesReady = System.currentTimeMillis();

		// Setup a data-less intent to get us the initial SetupService
		Intent bindIntent = new Intent(SETUP_ACTION);

		// Assign the Control Service name to this intent
		bindIntent.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);

		// Go ahead an tell our activity context to bind to this service
		// This will ultimately land us in onServiceConnected once 
		// the service is bound CONTAXT.BIND_AUTO_CREATE means the service
		// will be created if it's not already running. This is critical 
		// since QuickSet and the Control is a full on remote service
		appContext.bindService(bindIntent, mSetupServiceConnection, Context.BIND_AUTO_CREATE);

		// Setup a data-less intent to get us the initial ControlService
		bindIntent = new Intent(CONTROL_ACTION);

		// Assign the Control Service name to this intent
		bindIntent.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);

		// Go ahead an tell our activity context to bind to this service
		// This will ultimately land us in onServiceConnected once 
		// the service is bound CONTAXT.BIND_AUTO_CREATE means the service
		// will be created if it's not already running. This is critical 
		// since QuickSet and the Control is a full on remote service
		appContext.bindService(bindIntent, mControlServiceConnection, Context.BIND_AUTO_CREATE);
	}

	//##########################################################################
	private void unbindServices(Context appContext) {

		Log.d(TAG, "unbindServices...");

		// unbindService throws IllegalArgumentException for a connection that is not bound.
		// Catching it lets the fields below be cleared either way. While bind's callback is kept,
		// both connections are bound, whether or not their interfaces have arrived.
		try
		{
			// Unbind from the Control Service if it was bound
			if (null != mOnQsStateCallback) {
				appContext.unbindService(mControlServiceConnection);
			}

			// Unbind from the Setup Service if it was bound
			if (null != mOnQsStateCallback) {
				appContext.unbindService(mSetupServiceConnection);
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG, ex.toString());
		}
		// State is reset even if unbinding failed, so getSetup and getControl return null until
		// the next connect.
		sSetup = null;
		sControl = null;
		mOnQsStateCallback = null;
		if ( null != EVENT_HANDLER ) {
			// Clears the shared event handler. It is registered with the service again only on the
			// next ready callback.
			EVENT_HANDLER.clear();
		}
	}

	//##########################################################################
	/**
	 * This es ServiceConnection hook that is called once the setup service 
	 * connects. From here we setup our remote ISetup interface
	 * and register a callback so we know when the services are ready
	 */
	private ServiceConnection mSetupServiceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName d) {
			Log.d(TAG, "ISetup disconnected");
			mOnQsStateCallback.onSetupDisconnected();
			sSetup = null;
		}

		// The interface is stored before onSetupConnected, so getSetup is usable inside that
		// callback. The ready callback is registered only afterwards, and any failure here is
		// logged and passed to onError.
		public void onServiceConnected(ComponentName service, IBinder obj) {
			Log.d(TAG, "Connecting ISetup service: " + sSession );
			try {
				// Create the new client instance from the service reference passed initially
				sSetup = ISetup.Stub.asInterface(obj);

				// Notify the our application that we're ready
				mOnQsStateCallback.onSetupConnected();

				// Setup a call back so we know when all services are up and ready
				// for commands
				sSetup.registerSDKServiceReadyCallback(mServicesReadyCallback);
			} catch (Exception e) {
				Log.d(TAG, e.toString());
				mOnQsStateCallback.onError(new Status(Status.Code.FAIL, e.toString()));
			}
		}
	};

	//##########################################################################
	/**
	 * This es ServiceConnection hook that is called once the control service 
	 * connects. From here we setup our remote IControl interface
	 */
	private final ServiceConnection mControlServiceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName d) {
			Log.d(TAG, "IControl disconnected");
			mOnQsStateCallback.onControlDisconnected();
			sControl = null;
		}

		// Stored before onControlConnected, so getControl is non-null inside that callback.
		public void onServiceConnected(ComponentName service, IBinder obj) {
			Log.d(TAG, "Connecting IControl service");
			sControl = IControl.Stub.asInterface(obj);
			mOnQsStateCallback.onControlConnected();
		}
	};

	//##########################################################################
	/**
	 * This callback is notified by the Service when it it is ready. When this 
	 * callback is hit we may perform all service queries.
	 */
	private ISDKServiceReadyCallback mServicesReadyCallback = new ISDKServiceReadyCallback.Stub() {

		@Override
		public void onQSSetupReady(int statusCode) {
			// Order matters here. The ready callback is removed first so it fires once, and events
			// are hooked, the session fetched and the managers created before the app hears
			// onQuickSetReady, so all of them are usable there. statusCode is only logged.
			try {
				Log.d(TAG, "QS SDK Services callback: StatusCode = " + statusCode);

				// unregister from the setup callback since we are now ready
				Log.d(TAG, "Unregistering ISDKServiceReadyCallback...");
				sSetup.unregisterSDKServiceReadyCallback(mServicesReadyCallback);

				// Register to get any and all events for this application
				sSetup.registerEventCallback(EVENT_HANDLER);

				// Gets the session id from the asdk service
				sSession = sSetup.getSession();

				// QuickSet is ready. Lets update our internal managers
				sDevMgr = new DeviceManager();
				sDevPairingMgr = new DevicePairingManager();
				sLegacyManager = new QuickSetCompatManager();
				sSetupMgr = new SetupManager();

				// Notify the our application that we're ready
				mOnQsStateCallback.onQuickSetReady();
				// Time from bindServices to ready, in milliseconds. For example, started at 1000
				// and ready at 1850 logs 850.
				Log.d(TAG, "QS SDK Services init time = " + (System.currentTimeMillis() - mTickServicesReady));
			} catch(Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
				// After unbind there is no one to tell.
				if (null != mOnQsStateCallback) {
					mOnQsStateCallback.onError(new Status(Status.Code.FAIL, e.toString()));
				}
			}
		}
	};


	/**
	 * Sends a request through the setup service with the session, the authentication key and the
	 * cookie (reqId when it is not empty, else defaultRid). The Status comes from the result code,
	 * or is -1 with the message of a RemoteException.
	 */
	Status qsCall(@NonNull Bundle request, String reqId, String defaultRid) {
		Status status = new Status();
		RequestBundler bn = new RequestBundler(request);
		bn.setFunctionMetaData(getSession(), getAuthenticationKey());
		bn.setCookie(null != reqId && !"".equals(reqId) ? reqId : defaultRid);
		try {
			QuickSetUtil.updateStatusFromResult(status, sSetup.qsCall(bn.getBundle()));
		} catch (RemoteException ex) {
			status.mCode = Status.Code.FAIL;
			status.mReason = "Failed to process in QS: " + ex.getMessage();
		}
		return status;
	}

	/**
	 * Built from the scrambled key stored by initialize.
	 */
	String getAuthenticationKey() {
		CallerHelper mAuthenticator = new CallerHelper();
		return mAuthenticator.getEncryptedStringBase64(sEncryptionKey);
	}

	/**
	 * This is -1 until the first ready callback or a successful renewSession.
	 */
	long getSession() {
		return sSession;
	}

	ISetup getSetup() {
		return sSetup;
	}

	IControl getControl() {
		return sControl;
	}
}
