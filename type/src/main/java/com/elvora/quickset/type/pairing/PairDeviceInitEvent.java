/*
 * Carries the pair_device_init event, a device id and an instruction string, between an object and
 * a bundle. The Builder fills both values for getBundle, which writes them as a JSON object in the
 * results entry. The Bundle constructor reads that JSON back.
 */
package com.elvora.quickset.type.pairing;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.EventBundler;

import org.json.JSONException;
import org.json.JSONObject;

public class PairDeviceInitEvent {
    // classifiers
    private static final String TAG = PairDeviceInitEvent.class.getSimpleName();
    public static final String EVENT = "pair_device_init";
    private final static int VERSION_1 = 1;
    // keys
    private static final String RESULT_INSTRUCTION = "instruction";
    private static final String RESULT_DEVICE_ID = "device_id";

    private final String mInstruction;
    private final String mDeviceId;

    public static class Builder
    {
        private String mInstruction = null;
        private String mDeviceId = null;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(String deviceId, String instruction) {
            assert (null != deviceId);
            assert (null != instruction);
            mDeviceId = deviceId;
            mInstruction = instruction;
        }

        /**
         * Generate the event.
         */
        public PairDeviceInitEvent build() {
            return new PairDeviceInitEvent(this);
        }
    }

    private PairDeviceInitEvent(Builder builder) {
        assert (null != builder);
        mInstruction = builder.mInstruction;
        mDeviceId = builder.mDeviceId;
    }

    /**
     * event parser
     */
    public PairDeviceInitEvent(Bundle bundle) {
        final EventBundler bundler = new EventBundler(bundle);
        String instruction = null;
        String deviceId = null;
        // With no results entry, both values stay null.
        final String results = bundler.getResults();
        if (null != results) {
            try {
                final JSONObject resultsJson = new JSONObject(results);
                // Fields are read in order, so if the instruction parses and device_id is missing,
                // the instruction is kept and only the device id stays null.
                instruction = resultsJson.getString(RESULT_INSTRUCTION);
                deviceId = resultsJson.getString(RESULT_DEVICE_ID);
            }
            catch (final JSONException exception) {
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        mInstruction = instruction;
        mDeviceId = deviceId;
    }
    public String getDeviceId() {return mDeviceId;}
    public String getInstruction() {return mInstruction;}

    public Bundle getBundle() {
        final EventBundler bundler = new EventBundler();
        bundler.setEvent(EVENT);
        bundler.setVersion(VERSION_1);

        final JSONObject initPair = new JSONObject();
        try {
            // A null value is not written because put drops null entries, and a later parse then
            // fails at getString for that key.
            initPair.put(RESULT_INSTRUCTION, mInstruction);
            initPair.put(RESULT_DEVICE_ID, mDeviceId);
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Set after the try, so the results hold whatever was put before any exception.
        bundler.setResults(initPair.toString());

        return bundler.getBundle();
    }
}
