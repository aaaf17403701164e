// Stand-in for the remote control service's side: its control binder interface. QuickSet only
// binds it and hands it on, so it has no members of its own.
package com.elvora.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IControl extends IInterface {

    abstract class Stub extends Binder implements IControl {
        private static final String DESCRIPTOR = "com.elvora.control.IControl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IControl asInterface(IBinder obj) {
            // A remote binder gives null here; an AIDL-generated Stub returns a Proxy.
            return null == obj ? null : (IControl) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
