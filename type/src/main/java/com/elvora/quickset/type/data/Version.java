package com.elvora.quickset.type.data;

/**
 * Plain holder for a version's display name and numeric code.
 */
public class Version {
    /*
     * Display name of the version
     */
    public String name;
    /*
     * Code version
     */
    public int code;
}
