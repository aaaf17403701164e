/*
 * Holds the key strings for the entries the bundlers put into one Bundle. It is package-private,
 * so only this package's wrappers use it, and no two keys may share a value.
 */
package com.elvora.quickset.type;

// representation of all the QuickSet module keys
class QSKey {
    // common
    static final String VERSION = "version";
    static final String COOKIE = "cookie";
    // request
    static final String FUNCTION = "function";
    static final String AUTH = "auth";
    static final String PARAMS = "params";
    static final String SESSION = "session";
    // event
    static final String EVENT = "event";
    static final String COMPRESSION = "compression";
    static final String RESULTS = "results";
    static final String STATUS_CODE = "status_code";
    static final String STATUS_REASON = "status_reason";
}
