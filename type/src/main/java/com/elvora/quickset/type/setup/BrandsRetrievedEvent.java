/*
 * Carries the brand names from the service as an Android Bundle. The builder keeps the array.
 * getBundle writes the event name, version 1 and results text such as {"brands":["Alder","Birch"]}
 * through EventBundler. The Bundle constructor reads the array back element by element. Order must
 * be kept, since a brand's place in this array is the index that a codeset count request sends.
 */
package com.elvora.quickset.type.setup;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.EventBundler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The brand names the service knows, in order. They travel as a JSON array in the event's
 * results.
 */
public class BrandsRetrievedEvent {
    // classifiers
    private static final String TAG = BrandsRetrievedEvent.class.getSimpleName();
    public static final String EVENT = "brands_retrieved";
    private final static int VERSION_1 = 1;
    // keys
    private static final String RESULT_BRANDS = "brands";

    /**
     * Null when the results are missing, or when the brands key is absent or not an array.
     */
    private final String[] mBrands;

    public static class Builder
    {
        private final String[] mBrands;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(String[] brands) {
            // Checked only when Java assertions are enabled.
            assert (null != brands);
            // The array is kept as given, not copied, so later writes by the caller show in the
            // event and in getBundle.
            mBrands = brands;
        }

        /**
         * Generate the event.
         */
        public BrandsRetrievedEvent build() {
            return new BrandsRetrievedEvent(this);
        }
    }

    private BrandsRetrievedEvent(Builder builder) {
        assert (null != builder);
        mBrands = builder.mBrands;
    }

    /**
     * event parser
     */
    public BrandsRetrievedEvent(Bundle bundle) {
        final EventBundler bundler = new EventBundler(bundle);
        String[] brands = null;
        final String results = bundler.getResults();
        if (null != results) {
            try {
                // The brands key is required. getJSONArray throws when it is absent.
                final JSONArray brandsJson = new JSONObject(results).getJSONArray(RESULT_BRANDS);
                // brands is assigned before the loop. If reading an element throws, the array
                // keeps its full length and the slots not yet read stay null.
                brands = new String[brandsJson.length()];
                for (int index = 0; index < brands.length; index++) {
                    brands[index] = brandsJson.getString(index);
                }
            }
            catch (final JSONException exception) {
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        mBrands = brands;
    }
    /**
     * Returns the held array itself, so writing into it changes this event.
     */
    public String[] getBrands() {return mBrands;}

    /**
     * Builds a bundle with the event name, version 1 and the brands as JSON results.
     */
    public Bundle getBundle() {
        final EventBundler bundler = new EventBundler();
        bundler.setEvent(EVENT);
        bundler.setVersion(VERSION_1);

        // If the put fails it is only printed. The results then become {}, which the parser reads
        // back as null brands.
        final JSONObject brands = new JSONObject();
        try {
            brands.put(RESULT_BRANDS, new JSONArray(mBrands));
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Results are set even when the put failed, so the bundle always has a results text.
        bundler.setResults(brands.toString());

        return bundler.getBundle();
    }
}
