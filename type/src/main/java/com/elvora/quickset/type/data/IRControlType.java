/*
 * Infrared control entry that adds a codeset string to the display name.
 */
package com.elvora.quickset.type.data;

public class IRControlType extends ControlTypeBase {
    /*
     * Codeset supported.
     */
    public String codeset;
}
