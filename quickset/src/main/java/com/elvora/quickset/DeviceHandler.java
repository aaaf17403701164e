/*
 * Turns raw device events from the shared EventHandler into DeviceListener callbacks.
 * DeviceManager registers one static instance with EventHandler while it has listeners, and
 * EventHandler then passes every progress and completion bundle here. The handler picks events out
 * by name: a pairable-device-found progress event becomes onDeviceAdded, and update and removal
 * completions become onDeviceUpdated and onDeviceRemoved. Cancel and error bundles produce no
 * callback.
 */
package com.elvora.quickset;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elvora.quickset.type.EventBundler;
import com.elvora.quickset.type.data.QDevice;
import com.elvora.quickset.type.data.RFControlType;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.device.DeviceUpdateEvent;
import com.elvora.quickset.type.pairing.PairableDeviceFoundEvent;

import java.util.ArrayList;
import java.util.List;

class DeviceHandler extends EventListener {

    /**
     * Listeners are kept in registration order. A listener added twice is called twice, and
     * remove() drops only its first occurrence.
     */
    private List<DeviceListener> mDeviceListenerList = new ArrayList<>();

    void addListener(@NonNull DeviceListener listener) {
        mDeviceListenerList.add(listener);
    }
    void removeListener(@NonNull DeviceListener listener) {
        mDeviceListenerList.remove(listener);
    }
    boolean hasListeners() {
        return !mDeviceListenerList.isEmpty();
    }

    @Override
    void onProgress(String rid, Bundle bundle) {
        EventBundler bn = new EventBundler(bundle);
        String event = bn.getEvent();

        switch (event) {
            case PairableDeviceFoundEvent.EVENT:
                PairableDeviceFoundEvent pairableDeviceFound = new PairableDeviceFoundEvent(bundle);
                for (DeviceListener cb : mDeviceListenerList) {
                    // A fresh QDevice is built for each listener, so a change one listener makes
                    // to its object does not reach the next listener.
                    QDevice device = new QDevice();
                    device.id = pairableDeviceFound.getDeviceId();
                    device.brand = pairableDeviceFound.getBrand();

                    RFControlType rfControl = new RFControlType();
                    // Found devices are reported as not yet paired over RF. When
                    // DevicePairingHandler is also registered, the same event reaches it and is
                    // reported there as onPairableFound.
                    rfControl.paired = false;
                    device.controlTypes.add(rfControl);

                    cb.onDeviceAdded(rid, device);
                }
                break;
            default:
                //do nothing
        }
    }

    @Override
    void onCancel(String rid, Bundle bundle) {
    }

    @Override
    void onComplete(String rid, Bundle bundle) {
        EventBundler bn = new EventBundler(bundle);
        String event = bn.getEvent();

        switch (event) {
            case DeviceUpdateEvent.EVENT:
                DeviceUpdateEvent deviceUpdate = new DeviceUpdateEvent(bundle);
                // The bundle is parsed once here, so every listener receives the same QDevice
                // instance.
                QDevice device = deviceUpdate.getQDevice();
                for (DeviceListener cb : mDeviceListenerList) {
                    cb.onDeviceUpdated(rid, device);
                }
            break;
            case "device_removed":
                // The removed device travels in the same form as an update.
                QDevice removed = new DeviceUpdateEvent(bundle).getQDevice();
                for (DeviceListener cb : mDeviceListenerList) {
                    cb.onDeviceRemoved(rid, removed);
                }
            break;
            default:
                //do nothing
        }
    }

    @Override
    void onError(String rid, Status errorStatus, Bundle bundle) {
    }
}
