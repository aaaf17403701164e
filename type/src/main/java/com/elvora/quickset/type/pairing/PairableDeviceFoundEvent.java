/*
 * Carries the pairable_device_found event, a device id and a brand, between objects and a bundle
 * whose results entry holds them as JSON. The Builder supplies both values to getBundle, and the
 * Bundle constructor reads them back.
 */
package com.elvora.quickset.type.pairing;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.EventBundler;

import org.json.JSONException;
import org.json.JSONObject;

public class PairableDeviceFoundEvent {
    // classifiers
    private static final String TAG = PairableDeviceFoundEvent.class.getSimpleName();
    public static final String EVENT = "pairable_device_found";
    private final static int VERSION_1 = 1;
    // keys
    private static final String RESULT_BRAND = "brand";
    private static final String RESULT_DEVICE_ID = "device_id";

    private final String mBrand;
    private final String mDeviceId;

    public static class Builder
    {
        private String mBrand = null;
        private String mDeviceId = null;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(String deviceId, String brand) {
            assert (null != deviceId);
            assert (null != brand);
            mDeviceId = deviceId;
            mBrand = brand;
        }

        /**
         * Generate the event.
         */
        public PairableDeviceFoundEvent build() {
            return new PairableDeviceFoundEvent(this);
        }
    }

    private PairableDeviceFoundEvent(Builder builder) {
        assert (null != builder);
        mBrand = builder.mBrand;
        mDeviceId = builder.mDeviceId;
    }

    /**
     * event parser
     */
    public PairableDeviceFoundEvent(Bundle bundle) {
        // Wraps the incoming bundle without copying it; only the results entry is read, not the
        // event or version.
        final EventBundler bundler = new EventBundler(bundle);
        String brand = null;
        String deviceId = null;
        // Without a results entry, both values stay null.
        final String results = bundler.getResults();
        if (null != results) {
            try {
                final JSONObject resultsJson = new JSONObject(results);
            // Brand is read first: when it parses but device_id is missing, the brand is kept and
            // the id stays null.
            brand = resultsJson.getString(RESULT_BRAND);
            deviceId = resultsJson.getString(RESULT_DEVICE_ID);
            }
            catch (final JSONException exception) {
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        mBrand = brand;
        mDeviceId = deviceId;
    }
    public String getDeviceId() {return mDeviceId;}
    public String getBrand() {return mBrand;}

    public Bundle getBundle() {
        final EventBundler bundler = new EventBundler();
        bundler.setEvent(EVENT);
        bundler.setVersion(VERSION_1);

        final JSONObject deviceFound = new JSONObject();
        try {
            // A null value is dropped by put, so its key is absent and parsing that bundle fails
            // at getString.
            deviceFound.put(RESULT_BRAND, mBrand);
            deviceFound.put(RESULT_DEVICE_ID, mDeviceId);
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Runs after the try, so whatever was put before an exception still goes out.
        bundler.setResults(deviceFound.toString());

        return bundler.getBundle();
    }
}
