/*
 * Turns pairing events from the shared EventHandler into DevicePairingListener callbacks.
 * DevicePairingManager registers one static instance while it has listeners. Progress events
 * report either a pairable device or the setup instructions for starting pairing, and a
 * paired-complete event reports success. Every error bundle is passed on as onFailed, whatever its
 * event name. Cancel bundles are read but produce no callback.
 */
package com.elvora.quickset;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elvora.quickset.type.EventBundler;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.pairing.PairDeviceInitEvent;
import com.elvora.quickset.type.pairing.PairableDeviceFoundEvent;
import com.elvora.quickset.type.pairing.PairedDeviceCompleteEvent;

import java.util.ArrayList;
import java.util.List;

class DevicePairingHandler extends EventListener {
    private List<DevicePairingListener> mPairingListenerList = new ArrayList<>();

    void addListener(@NonNull DevicePairingListener listener) {
        mPairingListenerList.add(listener);
    }
    void removeListener(@NonNull DevicePairingListener listener) {
        mPairingListenerList.remove(listener);
    }
    boolean hasListeners() {
        return !mPairingListenerList.isEmpty();
    }

    @Override
    void onProgress(String rid, Bundle bundle) {
        EventBundler bn = new EventBundler(bundle);
        String event = bn.getEvent();

        switch (event) {
            case PairableDeviceFoundEvent.EVENT:
                PairableDeviceFoundEvent pairableDeviceFound = new PairableDeviceFoundEvent(bundle);
                for (DevicePairingListener cb : mPairingListenerList) {
                    cb.onPairableFound(rid, pairableDeviceFound.getDeviceId());
                }
                break;
            case PairDeviceInitEvent.EVENT:
                PairDeviceInitEvent pairDeviceInit = new PairDeviceInitEvent(bundle);
                // One SetupDetails object is built and handed to every listener, so a change one
                // listener makes is seen by the listeners called after it.
                SetupDetails setupDetails = new SetupDetails();
                setupDetails.instructions = pairDeviceInit.getInstruction();
                for (DevicePairingListener cb : mPairingListenerList) {
                    cb.onInitialized(rid, pairDeviceInit.getDeviceId(), setupDetails);
                }
                break;
            default:
                //do nothing
        }
    }

    @Override
    void onCancel(String rid, Bundle bundle) {
        EventBundler bn = new EventBundler(bundle);
        bn.getEvent();
    }

    @Override
    void onComplete(String rid, Bundle bundle) {
        EventBundler bn = new EventBundler(bundle);
        String event = bn.getEvent();

        switch (event) {
            case PairedDeviceCompleteEvent.EVENT:
                for (DevicePairingListener cb : mPairingListenerList) {
                    // No device id is passed, so listeners can tell pairings apart only by the
                    // request id.
                    cb.onPaired(rid);
                }
            break;
            default:
                //do nothing
        }
    }

    @Override
    void onError(String rid, Status errorStatus, Bundle bundle) {
        // Unlike onProgress and onComplete, no event-name filter applies here. Errors from any
        // request, not only pairing requests, reach every pairing listener.
        for (DevicePairingListener cb : mPairingListenerList) {
            cb.onFailed(rid, errorStatus);
        }
    }
}
