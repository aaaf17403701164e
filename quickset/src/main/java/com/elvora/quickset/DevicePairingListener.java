/*
 * Callbacks for a pairing flow: a device was found, instructions are ready, pairing finished, or
 * pairing failed with a status.
 */
package com.elvora.quickset;

import com.elvora.quickset.type.data.Status;

public interface DevicePairingListener {
    void onPairableFound(String rid, String deviceId);
    void onInitialized(String rid, String deviceId, SetupDetails info);
    void onPaired(String rid);
    void onFailed(String rid, Status errorStatus);
}
