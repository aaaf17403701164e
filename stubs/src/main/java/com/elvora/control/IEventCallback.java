// Stand-in for the remote control service's side: the callback that events reach a client
// through. QuickSet's EventHandler implements it with a Stub.
package com.elvora.control;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEventCallback extends IInterface {

    abstract class Stub extends Binder implements IEventCallback {
        private static final String DESCRIPTOR = "com.elvora.control.IEventCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEventCallback asInterface(IBinder obj) {
            // A binder from another process gives null here; an AIDL-generated Stub returns a
            // Proxy.
            return null == obj ? null : (IEventCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onAppEvent(Bundle event) throws RemoteException;

    void onDeviceEvent(Bundle event) throws RemoteException;
}
