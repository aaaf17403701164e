/*
 * Carries the id of a device to remove, as an Android Bundle. The builder holds the id. getBundle
 * writes the function name, version 1 and a params text such as {"device_id":"d3"} through
 * RequestBundler. The Bundle constructor reads that params text back. The two sides share only
 * FUNCTION and the device_id key, so a change to either must be made on both.
 */
package com.elvora.quickset.type.device;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.RequestBundler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to remove a device. The device id travels as JSON params.
 */
public class RemoveDeviceRequest {
    // classifiers
    private static final String TAG = RemoveDeviceRequest.class.getSimpleName();
    /**
     * Receivers tell this request from others by this name, read back through
     * RequestBundler.getFunction.
     */
    public static final String FUNCTION = "remove_device";
    private final static int VERSION_1 = 1;
    // keys
    private static final String PARAM_DEVICE_ID = "device_id";

    /**
     * Null when the bundle had no params, the params were not valid JSON, or device_id was absent.
     */
    private final String mDeviceId;

    public static class Builder
    {
        private final String mDeviceId;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(String deviceId) {
            // No null check here. A null id leaves device_id out of the params JSON.
            mDeviceId = deviceId;
        }

        /**
         * Generate the request.
         */
        public RemoveDeviceRequest build() {
            return new RemoveDeviceRequest(this);
        }
    }

    private RemoveDeviceRequest(Builder builder) {
        assert (null != builder);
        mDeviceId = builder.mDeviceId;
    }

    /**
     * extraction constructor
     */
    public RemoveDeviceRequest(Bundle bundle) {
        assert (null != bundle);
        String deviceId = null;

        final RequestBundler bundler = new RequestBundler(bundle);
        final String params = bundler.getParams();
        if (null != params) {
            try {
                // device_id is required. getString throws when it is absent.
                deviceId = new JSONObject(params).getString(PARAM_DEVICE_ID);
            }
            catch (final JSONException exception) {
                // A parse failure is only logged and the object is still built with a null id, so
                // callers must check getDeviceId rather than expect an exception.
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        mDeviceId = deviceId;
    }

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
            // If put fails, setParams is skipped and the bundle carries only the function name and
            // version.
            params.put(PARAM_DEVICE_ID, mDeviceId);
            bundler.setParams(params.toString());
        }
        catch (final JSONException exception) {
            Log.e(TAG, "Failed to construct - " + exception.getMessage());
            exception.printStackTrace();
        }
        return bundler.getBundle();
    }
}
