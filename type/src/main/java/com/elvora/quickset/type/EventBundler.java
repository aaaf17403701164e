/*
 * Adds event entries to the shared bundle: the event name, a status code and reason, a compression
 * flag and a results string. Each setter returns the bundle itself, so callers can hand it on
 * directly.
 */
package com.elvora.quickset.type;

import android.os.Bundle;

import com.elvora.quickset.type.data.Status;

public class EventBundler extends BundlerCommon {
    public EventBundler() {}
    public EventBundler(Bundle bundle) {super(bundle);}

    public Bundle setEventMetaData(int code) {
        mBundle.putInt(QSKey.STATUS_CODE, code);
        return mBundle;
    }
    public Bundle setEventMetaData(int code, String reason) {
        mBundle.putInt(QSKey.STATUS_CODE, code);
        mBundle.putString(QSKey.STATUS_REASON, reason);
        return mBundle;
    }
    public String getEvent() {return mBundle.getString(QSKey.EVENT);}
    public Bundle setEvent(String event) {
        mBundle.putString(QSKey.EVENT, event);
        return mBundle;
    }

    /**
     * Reads false when the flag was never set.
     */
    public boolean isCompressed() {return mBundle.getBoolean(QSKey.COMPRESSION, false);}
    public Bundle setCompressed(boolean enabled) {
        mBundle.putBoolean(QSKey.COMPRESSION, enabled);
        return mBundle;
    }

    public String getResults() {return mBundle.getString(QSKey.RESULTS);}
    public Bundle setResults(String results) {
        mBundle.putString(QSKey.RESULTS, results);
        return mBundle;
    }

    /**
     * Builds a fresh Status from the two entries. An absent code reads as 0, which is
     * Status.Code.SUCCESS rather than UNKNOWN. An absent reason reads as null.
     */
    public Status getStatus() {
        final Status status = new Status();
        status.mCode = mBundle.getInt(QSKey.STATUS_CODE);
        status.mReason = mBundle.getString(QSKey.STATUS_REASON);
        return status;
    }
}
