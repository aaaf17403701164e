// Stand-in for the remote control service's side: the callback through which the service tells
// a client that it is ready. QuickSet implements it with a Stub.
package com.elvora.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISDKServiceReadyCallback extends IInterface {

    abstract class Stub extends Binder implements ISDKServiceReadyCallback {
        private static final String DESCRIPTOR = "com.elvora.control.ISDKServiceReadyCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISDKServiceReadyCallback asInterface(IBinder obj) {
            // A binder from another process gives null here; AIDL-generated Stubs return a Proxy.
            return null == obj ? null : (ISDKServiceReadyCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onQSSetupReady(int statusCode) throws RemoteException;
}
