/*
 * Carries the codeset count answer as an Android Bundle. The builder takes the count. getBundle
 * writes the event name, version 1 and results such as {"count":7} through EventBundler. The
 * Bundle constructor reads the count back. The parser never throws: missing results, a missing key
 * and bad JSON all end at 0. A real count of 0 therefore can't be told apart from a failed parse.
 */
package com.elvora.quickset.type.setup;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.EventBundler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The number of codesets that a codeset count request found. It travels as JSON in the event's
 * results.
 */
public class CodesetCountRetrievedEvent {
    // classifiers
    private static final String TAG = CodesetCountRetrievedEvent.class.getSimpleName();
    public static final String EVENT = "codeset_count_retrieved";
    private final static int VERSION_1 = 1;
    // keys
    private static final String RESULT_COUNT = "count";

    /**
     * The count is not range-checked, so any int, negative ones included, travels as given.
     */
    private final int mCount;

    public static class Builder
    {
        private final int mCount;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(int count) {
            mCount = count;
        }

        /**
         * Generate the event.
         */
        public CodesetCountRetrievedEvent build() {
            return new CodesetCountRetrievedEvent(this);
        }
    }

    private CodesetCountRetrievedEvent(Builder builder) {
        assert (null != builder);
        mCount = builder.mCount;
    }

    /**
     * event parser. A missing count reads as 0.
     */
    public CodesetCountRetrievedEvent(Bundle bundle) {
        final EventBundler bundler = new EventBundler(bundle);
        int count = 0;
        final String results = bundler.getResults();
        if (null != results) {
            try {
                // A value that getInt cannot turn into an int also throws here, so count keeps its
                // 0 start value.
                count = new JSONObject(results).getInt(RESULT_COUNT);
            }
            catch (final JSONException exception) {
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        mCount = count;
    }
    public int getCount() {return mCount;}

    /**
     * Builds a bundle with the event name, version 1 and the count as JSON results.
     */
    public Bundle getBundle() {
        final EventBundler bundler = new EventBundler();
        bundler.setEvent(EVENT);
        bundler.setVersion(VERSION_1);

        final JSONObject count = new JSONObject();
        try {
            count.put(RESULT_COUNT, mCount);
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Results are set even if the put failed. The text is then {}, which parses back to 0.
        bundler.setResults(count.toString());

        return bundler.getBundle();
    }
}
