package com.elvora.quickset.type.data;

import java.util.ArrayList;
import java.util.List;

public class QDevice {
    /**
     * Final and never null. It starts empty and callers fill it with subclass instances.
     */
    public final List<ControlTypeBase>controlTypes =
        new ArrayList<ControlTypeBase>();

    /*
     * Type of device
     */
    public String type;
    /*
     * Brand of the device
     */
    public String brand;
    /*
     * Model of the device
     */
    public String model;
    /*
     * Unique deviceId
     */
    public String id;

    /*
     * Display name of the device.
     */
    public String name;
}
