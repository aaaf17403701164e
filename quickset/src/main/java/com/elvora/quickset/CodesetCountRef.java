/*
 * Immutable request for a codeset count, made through ByBrandIndexBuilder. It carries a brand
 * index, an optional model and an online flag, and it always reports the BRAND_INDEX kind.
 */
package com.elvora.quickset;

import android.support.annotation.NonNull;

public class CodesetCountRef {
    enum CodesetCountType {
        BRAND_INDEX,
    }

    /**
     * Fixed to the single enum value and never reassigned, so getCodesetCountRefType always
     * returns BRAND_INDEX.
     */
    private final CodesetCountType mCodesetCountRefType = CodesetCountType.BRAND_INDEX;

    private final int mBrandIndex;

    private final boolean mIsOnline;
    private final String mModel;

    private CodesetCountRef(@NonNull ByBrandIndexBuilder builder) {
        mBrandIndex = builder.mBrandIndex;
        mIsOnline = builder.mIsOnline;
        mModel = builder.mModel;
    }

    public static class ByBrandIndexBuilder {
        private final int mBrandIndex;
        /**
         * The model stays null unless model() is called, and online stays true unless
         * online(false) is called.
         */
        private String mModel = null;
        private boolean mIsOnline = true;

        public ByBrandIndexBuilder(@NonNull int brandIndex) {
            mBrandIndex = brandIndex;
        }
        public ByBrandIndexBuilder model(String model) {
            mModel = model;
            return this;
        }
        public ByBrandIndexBuilder online(boolean online) {
            mIsOnline = online;
            return this;
        }
        public CodesetCountRef build() {
            return new CodesetCountRef(this);
        }
    }

    public int getBrandIndex() {
        return mBrandIndex;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public String getModel() {
        return mModel;
    }

    CodesetCountType getCodesetCountRefType() {
        return mCodesetCountRefType;
    }
}
