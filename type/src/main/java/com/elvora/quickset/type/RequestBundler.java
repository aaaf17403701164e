/*
 * Adds request entries to the shared bundle: the function name, a params string, and an auth key
 * and session number that setFunctionMetaData writes together.
 */
package com.elvora.quickset.type;

import android.os.Bundle;

public class RequestBundler extends BundlerCommon {
    public RequestBundler() {}
    public RequestBundler(Bundle bundle) {super(bundle);}

    public Bundle setFunctionMetaData(long session, String auth) {
        mBundle.putString(QSKey.AUTH, auth);
        mBundle.putLong(QSKey.SESSION, session);
        return mBundle;
    }

    public Bundle setFunction(String function) {
        mBundle.putString(QSKey.FUNCTION, function);
        return mBundle;
    }
    public String getFunction() {return mBundle.getString(QSKey.FUNCTION);}

    /**
     * Auth has no setter of its own; only setFunctionMetaData stores it.
     */
    public String getAuthKey() {return mBundle.getString(QSKey.AUTH);}

    public String getParams() {return mBundle.getString(QSKey.PARAMS);}
    public Bundle setParams(String params) {
        mBundle.putString(QSKey.PARAMS, params);
        return mBundle;
    }

    /**
     * Reads 0 when no session was written.
     */
    public long getSession() {return mBundle.getLong(QSKey.SESSION);}
}
