/*
 * Carries a codeset count question for one brand as an Android Bundle. The builder holds the brand
 * index, an optional model and the online flag. getBundle writes the function name, version 1 and
 * params such as {"brand_index":2,"model":"M1","online":false}, and the Bundle constructor reads
 * them back. The default for online differs by side. The builder starts at true, but a bundle
 * without usable params reads as false.
 */
package com.elvora.quickset.type.setup;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.RequestBundler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the number of codesets of a brand. The brand index, the optional model and the
 * online flag travel as JSON params.
 */
public class GetCodesetCountRequest {
    // classifiers
    private static final String TAG = GetCodesetCountRequest.class.getSimpleName();
    public static final String FUNCTION = "get_codeset_count";
    private final static int VERSION_1 = 1;
    // keys
    private static final String PARAM_BRAND_INDEX = "brand_index";
    private static final String PARAM_MODEL = "model";
    private static final String PARAM_ONLINE = "online";

    /**
     * No range check is made on either side, so any int, -1 included, passes through unchanged.
     */
    private final int mBrandIndex;
    private final String mModel;
    private final boolean mOnline;

    public static class Builder
    {
        private final int mBrandIndex;
        private String mModel = null;
        /**
         * This default is written into the params. A request that never called online() therefore
         * still reads back as true after the trip.
         */
        private boolean mOnline = true;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(int brandIndex) {
            mBrandIndex = brandIndex;
        }

        /**
         * Narrow the count to one model. A null model is left out of the params.
         */
        public Builder model(String model) {
            mModel = model;
            return this;
        }

        /**
         * Count codesets that need an online look-up too?
         * Defaults to true.
         */
        public Builder online(boolean online) {
            mOnline = online;
            return this;
        }

        /**
         * Generate the request.
         */
        public GetCodesetCountRequest build() {
            return new GetCodesetCountRequest(this);
        }
    }

    private GetCodesetCountRequest(Builder builder) {
        assert (null != builder);
        mBrandIndex = builder.mBrandIndex;
        mModel = builder.mModel;
        mOnline = builder.mOnline;
    }

    /**
     * extraction constructor
     */
    public GetCodesetCountRequest(Bundle bundle) {
        assert (null != bundle);
        // Without params the brand index is -1, no model and not online.
        int brandIndex = -1;
        String model = null;
        boolean online = false;

        final RequestBundler bundler = new RequestBundler(bundle);
        final String params = bundler.getParams();
        if (null != params) {
            try {
                // The reads run in order into locals, so a failure stops at that key. A missing
                // brand_index keeps all three defaults. A missing online keeps the index and model
                // already read, and online stays false.
                final JSONObject jsonParams = new JSONObject(params);
                // brand_index and online are required; model is optional.
                brandIndex = jsonParams.getInt(PARAM_BRAND_INDEX);
                // The null fallback makes an absent model read as null. This is how a builder's
                // null model comes back.
                model = jsonParams.optString(PARAM_MODEL, null);
                online = jsonParams.getBoolean(PARAM_ONLINE);
            }
            catch (final JSONException exception) {
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        mBrandIndex = brandIndex;
        mModel = model;
        mOnline = online;
    }

    public int getBrandIndex() {return mBrandIndex;}
    public String getModel() {return mModel;}
    public boolean isOnline() {return mOnline;}

    /**
     * allow module to dump its contents
     */
    public Bundle getBundle() {
        final RequestBundler bundler = new RequestBundler();
        bundler.setFunction(FUNCTION);
        bundler.setVersion(VERSION_1);

        final JSONObject params = new JSONObject();
        try {
            params.put(PARAM_BRAND_INDEX, mBrandIndex);
            // A null mModel makes org.json drop the key, and the optString read above then returns
            // null.
            params.put(PARAM_MODEL, mModel);
            params.put(PARAM_ONLINE, mOnline);
            bundler.setParams(params.toString());
        }
        catch (final JSONException exception) {
            // On failure setParams is skipped, and the bundle parses back to -1, no model and
            // offline.
            Log.e(TAG, "Failed to construct - " + exception.getMessage());
            exception.printStackTrace();
        }
        return bundler.getBundle();
    }
}
