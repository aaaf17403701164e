/*
 * Callbacks that report devices being added, updated or removed, each tagged with a request id.
 */
package com.elvora.quickset;

import com.elvora.quickset.type.data.QDevice;

public interface DeviceListener {
    void onDeviceAdded(String rid, QDevice device);
    void onDeviceUpdated(String rid, QDevice device);
    void onDeviceRemoved(String rid, QDevice device);
}
