/*
 * Carries the pair_with_device function call, which holds a device id and a flag saying whether
 * pairing goes on. getBundle writes the function name, version 1 and both values as a JSON params
 * string. The Bundle constructor parses them back, and the Builder is the other way to fill them.
 */
package com.elvora.quickset.type.pairing;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.RequestBundler;

import org.json.JSONException;
import org.json.JSONObject;

public class PairDeviceRequest {
    // classifiers
    private static final String TAG = PairDeviceRequest.class.getSimpleName();
    public static final String FUNCTION = "pair_with_device";
    private final static int VERSION_1 = 1;
    // keys
    private static final String PARAM_CONTINUE_PAIRING = "continue_pairing";
    private static final String PARAM_DEVICE_ID = "device_id";

    private final boolean mContinuePairing;
    private final String mDeviceId;

    public static class Builder
    {
        /**
         * Stays true when the caller never calls continuePairing.
         */
        private boolean mContinuePairing = true;
        private final String mDeviceId;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(String deviceId) {
            // Null is accepted; getBundle then omits device_id, and a parse of that bundle leaves
            // the id null.
            mDeviceId = deviceId;
        }

        /**
         * Continue the pairing process?
         * Defaults to true.
         */
        public Builder continuePairing(boolean continuePairing) {
            mContinuePairing = continuePairing;
            return this;
        }

        /**
         * Generate the request.
         */
        public PairDeviceRequest build() {
            return new PairDeviceRequest(this);
        }
    }

    private PairDeviceRequest(Builder builder) {
        assert (null != builder);
        mContinuePairing = builder.mContinuePairing;
        mDeviceId = builder.mDeviceId;
    }

    /**
     * extraction constructor
     */
    public PairDeviceRequest(Bundle bundle) {
        assert (null != bundle);
        // These values stand when params are missing or fail to parse, so the flag comes out false
        // even though the Builder defaults to true.
        boolean continuePairing = false;
        String deviceId = null;

        final RequestBundler bundler = new RequestBundler(bundle);
        final String params = bundler.getParams();
        if (null != params) {
            try {
                final JSONObject jsonParams = new JSONObject(params);
                // Read before the id, so a params object that has continue_pairing but lacks
                // device_id still sets the flag.
                continuePairing = jsonParams.getBoolean(PARAM_CONTINUE_PAIRING);
                deviceId = jsonParams.getString(PARAM_DEVICE_ID);
            }
            catch (final JSONException exception) {
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        mContinuePairing = continuePairing;
        mDeviceId = deviceId;
    }

    public boolean isContinuePairing() {return mContinuePairing;}
    public String getDeviceId() {return mDeviceId;}

    /**
     * allow module to dump its contents
     */
    public Bundle getBundle() {
        final RequestBundler bundler = new RequestBundler();
        bundler.setFunction(FUNCTION);
        bundler.setVersion(VERSION_1);

        final JSONObject params = new JSONObject();
        try {
            params.put(PARAM_CONTINUE_PAIRING, mContinuePairing);
            params.put(PARAM_DEVICE_ID, mDeviceId);
            // Reached only if both puts succeed; otherwise no params entry is written, and a parse
            // yields false and null.
            bundler.setParams(params.toString());
        }
        catch (final JSONException exception) {
            Log.e(TAG, "Failed to construct - " + exception.getMessage());
            exception.printStackTrace();
        }
        return bundler.getBundle();
    }
}
