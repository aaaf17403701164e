package com.elvora.quickset.type.data;

/**
 * Only paired is written and parsed by DeviceUpdateEvent. mac and setupRequired are not carried.
 */
public class RFControlType extends ControlTypeBase {
    /*
     * Mac address of the device
     */
    public String mac;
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
