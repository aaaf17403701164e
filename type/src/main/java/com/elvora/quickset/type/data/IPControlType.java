package com.elvora.quickset.type.data;

/**
 * Control entry for an IP-connected device. DeviceUpdateEvent does not serialize it.
 */
public class IPControlType extends ControlTypeBase {
    /*
     * Is the device setup (paired)
     */
    public boolean paired;
    /*
     * Is an additional setup required for the device which was
     * not already done by Quickset.
     */
    public boolean setupRequired;
}
