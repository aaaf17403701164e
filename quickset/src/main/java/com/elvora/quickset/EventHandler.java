/*
 * Receives events from the setup service through the IEventCallback binder interface and passes
 * each one to every registered EventListener. onAppEvent and onDeviceEvent wrap the bundle in a
 * Message whose what is the bundle's status code, then post it to one of two static Handlers.
 * Listeners therefore run on the handler's looper thread rather than the binder thread. Each
 * handler maps the code to onCancel, onError, onProgress or onComplete and passes the bundle's
 * cookie as the request id. The listener list is static and shared by every instance.
 */
package com.elvora.quickset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.elvora.control.IEventCallback;
import com.elvora.quickset.type.EventBundler;
import com.elvora.quickset.type.data.Status;

import java.util.ArrayList;
import java.util.List;

class EventHandler extends IEventCallback.Stub {
    private static final String TAG = EventHandler.class.getSimpleName();

    /**
     * Duplicate registrations are kept, so a listener added twice is called twice for each event.
     */
    private static List<EventListener> sEventListenerList = new ArrayList<>();

    /**
     * Created during class initialization with the no-argument Handler constructor, so both
     * handlers post to the looper of the thread that first loads this class.
     */
    private static AppEventMessageHandler sAppEventMsgHandler = new AppEventMessageHandler();
    private static DeviceEventMessageHandler sDeviceEventMsgHandler = new DeviceEventMessageHandler();

    boolean register(@NonNull EventListener listener) {
        // ArrayList.add always returns true, so register never reports failure.
        return sEventListenerList.add(listener);
    }

    boolean unregister(@NonNull EventListener listener) {
        // Returns false when the listener was not registered, and removes only the first matching
        // entry.
        return sEventListenerList.remove(listener);
    }

    void clear() {
        sEventListenerList.clear();
    }

    void destroy() {
        // clear any pending app event messages
        sAppEventMsgHandler.removeMessages(Status.Code.CANCEL);
        sAppEventMsgHandler.removeMessages(Status.Code.FAIL);
        sAppEventMsgHandler.removeMessages(Status.Code.PROGRESS);
        sAppEventMsgHandler.removeMessages(Status.Code.SUCCESS);
        // Messages are removed by code, so each code is listed.
        sAppEventMsgHandler.removeMessages(Status.Code.UNKNOWN);
        // clear any pending device event messages
        sDeviceEventMsgHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onAppEvent(Bundle bundle) throws RemoteException {
        EventBundler eb = new EventBundler(bundle);

        // repackage so it can be handled by the inner message handler
        int statusCode = eb.getStatus().mCode;
        // The status code becomes msg.what and selects the listener method. The whole bundle
        // travels in msg.obj so the handler can parse it again.
        Message msg = Message.obtain(sAppEventMsgHandler, statusCode);
        msg.obj = bundle;
        sAppEventMsgHandler.sendMessage(msg);
    }

    @Override
    public void onDeviceEvent(Bundle bundle) throws RemoteException {
        EventBundler eb = new EventBundler(bundle);

        // repackage so it can be handled by the inner message handler
        int statusCode = eb.getStatus().mCode;
        // Device events go to their own handler but are dispatched the same way as app events.
        Message msg = Message.obtain(sDeviceEventMsgHandler, statusCode);
        msg.obj = bundle;
        sDeviceEventMsgHandler.sendMessage(msg);
    }

    private static final class AppEventMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = (Bundle) msg.obj;
            EventBundler eb = new EventBundler(b);
            // The cookie set on the request, for example by DevicePairingManager.initialize, comes
            // back here and is passed to listeners as rid.
            String clientId = eb.getCookie();

            switch (msg.what) {
                case Status.Code.CANCEL: {
                    for (EventListener cb : sEventListenerList) {
                        cb.onCancel(clientId, b);
                    }
                    break;
                }
                case Status.Code.FAIL: {
                    // The error status is parsed once, and the same object goes to every listener.
                    Status errorStatus = eb.getStatus();
                    for (EventListener cb : sEventListenerList) {
                        cb.onError(clientId, errorStatus, b);
                    }
                    break;
                }
                case Status.Code.PROGRESS: {
                    for (EventListener cb : sEventListenerList) {
                        cb.onProgress(clientId, b);
                    }
                    break;
                }
                case Status.Code.SUCCESS: {
                    for (EventListener cb : sEventListenerList) {
                        cb.onComplete(clientId, b);
                    }
                    break;
                }
                default: {
                    // Codes other than the four handled above reach no listener and are only
                    // logged.
                    Log.e(TAG, "Unknown event status: " + msg.what);
                    break;
                }
            }
        }
    }

    private static final class DeviceEventMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = (Bundle) msg.obj;
            EventBundler eb = new EventBundler(b);
            String clientId = eb.getCookie();

            switch (msg.what) {
                case Status.Code.CANCEL: {
                    for (EventListener cb : sEventListenerList) {
                        cb.onCancel(clientId, b);
                    }
                    break;
                }
                case Status.Code.FAIL: {
                    Status errorStatus = eb.getStatus();
                    for (EventListener cb : sEventListenerList) {
                        cb.onError(clientId, errorStatus, b);
                    }
                    break;
                }
                case Status.Code.PROGRESS: {
                    for (EventListener cb : sEventListenerList) {
                        cb.onProgress(clientId, b);
                    }
                    break;
                }
                case Status.Code.SUCCESS: {
                    for (EventListener cb : sEventListenerList) {
                        cb.onComplete(clientId, b);
                    }
                    break;
                }
                default: {
                    Log.e(TAG, "Unknown event status: " + msg.what);
                    break;
                }
            }
        }
    }
}
