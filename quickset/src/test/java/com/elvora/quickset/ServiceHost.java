/*
 * Wires a new Service into Robolectric's shadow application, so that QuickSet's bindService calls
 * get its binders directly and no real process is involved.
 */
package com.elvora.quickset;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elvora.control.IControl;
import com.elvora.control.ISetup;
import com.elvora.control.Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the Android host's part under Robolectric: creates the service stand-in, hands its two
 * binders to bindService for the two intents that QuickSet builds, and runs the main looper.
 */
final class ServiceHost {
    private ServiceHost() {}

    static Service start() {
        Service service = Robolectric.setupService(Service.class);
        // As on a device, unbinding brings no onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // The intents built here must match the ones QuickSet passes to bindService, or
        // bindService gets no binder.
        ComponentName name = new ComponentName("com.elvora.quicksetsdk.sonyrf", Service.class.getName());
        // onBind returns the setup binder for the ISetup action and the control binder for the
        // IControl action.
        for (String action : new String[] {ISetup.class.getName(), IControl.class.getName()}) {
            Intent intent = new Intent(action).setComponent(name);
            shadowOf(RuntimeEnvironment.getApplication())
                    .setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        }
        return service;
    }

    /**
     * Runs everything queued on the main looper, including the queued service connections.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
