/*
 * Wraps one Android Bundle and gives typed access to the cookie and version entries; subclasses
 * write their own keys into that same bundle.
 */
package com.elvora.quickset.type;

import android.os.Bundle;

public class BundlerCommon {
    protected final Bundle mBundle;

    public BundlerCommon() {mBundle = new Bundle();}

    /**
     * Keeps the caller's bundle itself, so every setter changes it.
     */
    public BundlerCommon(Bundle bundle) {mBundle = bundle;}

    public String getCookie() {return mBundle.getString(QSKey.COOKIE);}
    public Bundle setCookie(String cookie) {
        mBundle.putString(QSKey.COOKIE, cookie);
        return mBundle;
    }

    /**
     * Reads 0 when no version was written.
     */
    public int getVersion() {return mBundle.getInt(QSKey.VERSION);}
    public Bundle setVersion(int version) {
        mBundle.putInt(QSKey.VERSION, version);
        return mBundle;
    }

    public Bundle getBundle() {return mBundle;}
}
