/*
 * Immutable description of a device to add, made by one of two builders. ByCodesetIndexBuilder
 * names a codeset by its index, and ByCodesetBuilder gives the codeset itself along with an
 * optional brand, model and label. The builder used fixes the reference kind, and
 * DeviceManager.addDevice switches on that kind to choose the setup call.
 */
package com.elvora.quickset;

import android.support.annotation.NonNull;

public class DeviceRef {
    enum DeviceRefType {
        CODESET,
        CODESET_INDEX,
    }

    private final DeviceRefType mDeviceRefType;

    private final int mCodesetIndex;
    private final String mCodeset;

    private final String mLabel;
    private final String mBrand;
    private final String mModel;

    /**
     * Index form: only the index and label are set, and the codeset, brand and model read back as
     * null.
     */
    private DeviceRef(@NonNull ByCodesetIndexBuilder builder) {
        mDeviceRefType = DeviceRefType.CODESET_INDEX;
        mCodesetIndex = builder.mCodesetIndex;
        mLabel = builder.mLabel;

        mCodeset = null;
        mBrand = null;
        mModel = null;
    }

    private DeviceRef(@NonNull ByCodesetBuilder builder) {
        mDeviceRefType = DeviceRefType.CODESET;
        mCodeset = builder.mCodeset;
        mBrand = builder.mBrand;
        mLabel = builder.mLabel;
        mModel = builder.mModel;

        // In the codeset form, -1 is stored as the index because no index is given.
        mCodesetIndex = -1;
    }

    public static class ByCodesetIndexBuilder {
        private final int mCodesetIndex;
        private String mLabel = null;
        public ByCodesetIndexBuilder(@NonNull int codesetIndex) {
            mCodesetIndex = codesetIndex;
        }
        public ByCodesetIndexBuilder label(String label) {
            mLabel = label;
            return this;
        }
        public DeviceRef build() {
            return new DeviceRef(this);
        }
    }
    public static class ByCodesetBuilder {
        private final String mCodeset;
        /**
         * The label, brand and model stay null unless their setters are called. Each setter
         * returns the builder so calls can be chained.
         */
        private String mLabel = null;
        private String mModel = null;
        private String mBrand = null;
        public ByCodesetBuilder(@NonNull String codeset) {
            mCodeset = codeset;
        }
        public ByCodesetBuilder brand(String brand) {
            mBrand = brand;
            return this;
        }
        public ByCodesetBuilder label(String label) {
            mLabel = label;
            return this;
        }
        public ByCodesetBuilder model(String model) {
            mModel = model;
            return this;
        }
        public DeviceRef build() {
            return new DeviceRef(this);
        }
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCodeset() {
        return mCodeset;
    }

    public int getCodesetIndex() {
        return mCodesetIndex;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getModel() {
        return mModel;
    }

    /**
     * Package-private, so only code in this package, such as DeviceManager, can see which builder
     * made the reference.
     */
    DeviceRefType getDeviceRefType() {
        return mDeviceRefType;
    }
}
