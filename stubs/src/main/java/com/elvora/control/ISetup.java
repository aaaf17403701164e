// Stand-in for the remote control service's side: its setup binder interface, with only the
// members that QuickSet's managers call. Everything runs in one process here, so Stub hands
// itself back through asInterface and there is no Proxy or Parcel code.
package com.elvora.control;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISetup extends IInterface {

    abstract class Stub extends Binder implements ISetup {
        private static final String DESCRIPTOR = "com.elvora.control.ISetup";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISetup asInterface(IBinder obj) {
            // A binder from another process gives null here, where an AIDL-generated Stub would
            // wrap it in a Proxy.
            return null == obj ? null : (ISetup) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    long getSession() throws RemoteException;

    String getQuicksetVersionName() throws RemoteException;

    int getQuicksetVersionCode() throws RemoteException;

    void registerSDKServiceReadyCallback(ISDKServiceReadyCallback callback) throws RemoteException;

    void unregisterSDKServiceReadyCallback(ISDKServiceReadyCallback callback) throws RemoteException;

    void registerEventCallback(IEventCallback callback) throws RemoteException;

    int qsCall(Bundle request) throws RemoteException;

    int addDevice(long session, String auth, int codesetIndex, String label) throws RemoteException;

    int addDeviceByCodeset(long session, String auth, String brand, String model, String label,
            String codeset) throws RemoteException;
}
