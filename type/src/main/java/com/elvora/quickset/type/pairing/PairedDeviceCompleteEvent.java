/*
 * Produces the pairing_complete event, which carries no data. The Builder takes nothing, and
 * getBundle writes the event name, version 1 and an empty JSON object as results.
 */
package com.elvora.quickset.type.pairing;

import android.os.Bundle;

import com.elvora.quickset.type.EventBundler;

import org.json.JSONObject;

public class PairedDeviceCompleteEvent {
    // classifiers
    public static final String EVENT = "pairing_complete";
    private final static int VERSION_1 = 1;

    public static class Builder
    {
        public Builder() {
        }

        /**
         * Generate the event.
         */
        public PairedDeviceCompleteEvent build() {
            return new PairedDeviceCompleteEvent(this);
        }
    }

    private PairedDeviceCompleteEvent(Builder builder) {
        assert (null != builder);
    }

    public Bundle getBundle() {
        final EventBundler bundler = new EventBundler();
        bundler.setEvent(EVENT);
        bundler.setVersion(VERSION_1);

        final JSONObject pairComplete = new JSONObject();
        // Results are "{}" rather than absent, so a reader calling getResults gets a non-null
        // string.
        bundler.setResults(pairComplete.toString());

        return bundler.getBundle();
    }
}
