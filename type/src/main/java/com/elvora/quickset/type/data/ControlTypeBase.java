package com.elvora.quickset.type.data;

/**
 * RF, IP and IR are the type tags written as "type" in control info JSON.
 */
public class ControlTypeBase {
    public static final String RF = "RF";
    public static final String IP = "IP";
    public static final String IR = "IR";

    /*
     * Display name of the device.
     */
    public String name;
}
