/*
 * Carries one device's state as the device_updated event, converting between a QDevice and a
 * bundle whose results entry is a JSON object. The Builder wraps an existing QDevice for getBundle
 * to serialize, and the Bundle constructor parses that JSON into a new QDevice. Only RF control
 * entries survive either way: other control types are skipped when writing and ignored when
 * reading.
 */
package com.elvora.quickset.type.device;

import android.os.Bundle;
import android.util.Log;

import com.elvora.quickset.type.EventBundler;
import com.elvora.quickset.type.data.ControlTypeBase;
import com.elvora.quickset.type.data.QDevice;
import com.elvora.quickset.type.data.RFControlType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUpdateEvent {
    // classifiers
    private static final String TAG = DeviceUpdateEvent.class.getSimpleName();
    public static final String EVENT = "device_updated";
    /**
     * Written into the bundle's version entry; the parser does not read it back.
     */
    private final static int VERSION_1 = 1;
    // event result keys
    private static final String RESULT_BRAND = "brand";
    private static final String RESULT_ID = "id";
    private static final String RESULT_MODEL = "model";
    private static final String RESULT_NAME = "name";
    private static final String RESULT_CONTROL_INFO = "control_info";
    private static final String RESULT_PAIRED = "paired";
    private static final String RESULT_TYPE = "type";

    /**
     * Shares the QDevice passed to the Builder rather than a copy, so later changes to that device
     * show up in getBundle.
     */
    private final QDevice mQDevice;

    public static class Builder
    {
        private final QDevice mQDevice;

        /**
         * Initialize with constructor requirements.
         */
        public Builder(QDevice qDevice) {
            assert (null != qDevice);
            mQDevice = qDevice;
        }

        /**
         * Generate the event.
         */
        public DeviceUpdateEvent build() {
            return new DeviceUpdateEvent(this);
        }
    }

    private DeviceUpdateEvent(Builder builder) {
        assert (null != builder);
        mQDevice = builder.mQDevice;
    }

    /**
     * results parser
     */
    public DeviceUpdateEvent(Bundle bundle) {
        final EventBundler bundler = new EventBundler(bundle);
        // Null when the bundle has no results entry, and the device then stays null.
        final String results = bundler.getResults();

        QDevice qDevice = null;
        if (null != results) {
            try {
                final JSONObject resultsJson = new JSONObject(results);
                // The device is created before any field is read. A JSON error after this point
                // drops it, so a device that fails to parse is null.
                qDevice = new QDevice();
                // Brand and id are required: getString throws for a missing key, which sends
                // control to the catch.
                qDevice.brand = resultsJson.getString(RESULT_BRAND);
                qDevice.id = resultsJson.getString(RESULT_ID);
                // Model and name are optional and read as an empty string when absent.
                qDevice.model = resultsJson.optString(RESULT_MODEL);
                qDevice.name = resultsJson.optString(RESULT_NAME);
                final JSONArray controlInfos =
                    resultsJson.optJSONArray(RESULT_CONTROL_INFO);
                // A missing control_info array leaves controlTypes empty.
                if (null != controlInfos) {
                    for (int index = 0; index < controlInfos.length(); index++) {
                        final JSONObject controlInfoJson =
                            controlInfos.getJSONObject(index);
                        // Each entry needs a type, and RF entries also need paired; if either is
                        // missing, the whole device fails.
                        final String type = controlInfoJson.getString(RESULT_TYPE);
                        // Entries of other types, such as IR or IP, are read but not added.
                        if (ControlTypeBase.RF.equals(type)) {
                            final RFControlType rfControlType = new RFControlType();
                            rfControlType.paired = controlInfoJson.getBoolean(RESULT_PAIRED);
                            qDevice.controlTypes.add(rfControlType);
                        }
                    }
                }
            }
            catch (final JSONException exception) {
                Log.e(TAG, "Failed to construct - " + exception.getMessage());
                exception.printStackTrace();
                qDevice = null;
            }
        }
        mQDevice = qDevice;
    }
    public QDevice getQDevice() {return mQDevice;}

    /**
     * Reads every field of mQDevice, so this needs an event that holds a device.
     */
    public Bundle getBundle() {
        final EventBundler bundler = new EventBundler();
        bundler.setEvent(EVENT);
        bundler.setVersion(VERSION_1);

        final JSONObject device = new JSONObject();
        try {
            // A null value is dropped by put, so a device with no model writes no model key and
            // parses back with an empty model.
            device.put(RESULT_BRAND, mQDevice.brand);
            device.put(RESULT_ID, mQDevice.id);
            device.put(RESULT_MODEL, mQDevice.model);
            device.put(RESULT_NAME, mQDevice.name);

            final JSONArray controlInfos = new JSONArray();
            for (int index = 0; index < mQDevice.controlTypes.size(); index++) {
                final JSONObject controlInfo = new JSONObject();

                final ControlTypeBase controlTypeBase = mQDevice.controlTypes.get(index);
                // Only RF entries are written, each as an object with paired and type RF. A device
                // with no RF entries writes no control_info key.
                if (controlTypeBase instanceof RFControlType) {
                    RFControlType rfControlType = (RFControlType)controlTypeBase;
                    controlInfo.put(RESULT_PAIRED, rfControlType.paired);
                    controlInfo.put(RESULT_TYPE, ControlTypeBase.RF);

                    controlInfos.put(controlInfo);
                    // Put again for every RF entry, each time replacing the key with the same
                    // growing array.
                    device.put(RESULT_CONTROL_INFO, controlInfos);
                }
            }
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Stored even if a put above threw, so the results may hold only the fields written before
        // the failure.
        bundler.setResults(device.toString());

        return bundler.getBundle();
    }
}
