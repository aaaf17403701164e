/*
 * Builds the bundle that asks for the brand list. It holds only the function name and version 1,
 * set through RequestBundler. There are no params, so the builder takes nothing and the object
 * stores nothing.
 */
package com.elvora.quickset.type.setup;

import android.os.Bundle;

import com.elvora.quickset.type.RequestBundler;

/**
 * Request for the names of the brands the service knows. It carries no params; a brand's index
 * is its place in the answer.
 */
public class GetBrandsRequest {
    // classifiers
    public static final String FUNCTION = "get_brands";
    private final static int VERSION_1 = 1;

    public static class Builder
    {
        public Builder() {
        }

        /**
         * Generate the request.
         */
        public GetBrandsRequest build() {
            return new GetBrandsRequest(this);
        }
    }

    private GetBrandsRequest(Builder builder) {
        assert (null != builder);
    }

    /**
     * allow module to dump its contents
     */
    public Bundle getBundle() {
        final RequestBundler bundler = new RequestBundler();
        bundler.setFunction(FUNCTION);
        bundler.setVersion(VERSION_1);
        // Receivers can tell this request only by FUNCTION, as the test does through
        // RequestBundler.getFunction.
        return bundler.getBundle();
    }
}
