/*
 * Public entry point for adding, removing and watching devices. Listener registration goes through
 * one static DeviceHandler shared by all DeviceManager instances. That handler is hooked into the
 * QuickSet event handler when the first listener arrives and unhooked when the last one leaves.
 * addDevice calls the setup service directly with the session and authentication key, while
 * removeDevice hands a request bundle to QuickSet.qsCall.
 */
package com.elvora.quickset;

import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.elvora.control.ISetup;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.device.RemoveDeviceRequest;

public class DeviceManager {
    private final QuickSet mQuickSet = QuickSet.getInstance();
    private static DeviceHandler sHandler = new DeviceHandler();

    DeviceManager() {
    }

    /**
     * Returns false only when hooking in the handler fails for the first listener, and that
     * listener is then not kept. Later listeners are added without a further check.
     */
    public boolean register(@NonNull DeviceListener listener) {
        boolean isAdded = false;

        // crude optimization only adds one registered listener to the event handler
        if (sHandler.hasListeners()) {
            sHandler.addListener(listener);
            isAdded = true;
        } else { // first time, add to the event handler
            EventHandler eventHandler = (EventHandler) mQuickSet.getHandler(QuickSet.EVENT);
            isAdded = eventHandler.register(sHandler);
            if (isAdded) {
                sHandler.addListener(listener);
            }
        }

        return isAdded;
    }

    public boolean unregister(@NonNull DeviceListener listener) {
        boolean isRemoved = false;

        // The listener is removed first so that hasListeners reflects only the listeners that
        // remain. When none remain, the result is whatever EventHandler.unregister reports.
        // Otherwise the result is true, even if this listener was never registered.
        sHandler.removeListener(listener);

        if (!sHandler.hasListeners()) {
            EventHandler eventHandler = (EventHandler) mQuickSet.getHandler(QuickSet.EVENT);
            isRemoved = eventHandler.unregister(sHandler);
        } else {
            isRemoved = true;
        }

        return isRemoved;
    }

    public Status addDevice(@NonNull DeviceRef deviceRef, String reqId) {
        Status status = new Status();

        try {
            ISetup setup = mQuickSet.getSetup();
            // CODESET sends the brand, model, label and raw codeset. CODESET_INDEX sends only the
            // index and label, which matches the fields each DeviceRef builder fills in.
            switch(deviceRef.getDeviceRefType()) {
                case CODESET:
                    setup.addDeviceByCodeset(mQuickSet.getSession(), mQuickSet.getAuthenticationKey(),
                            deviceRef.getBrand(), deviceRef.getModel(), deviceRef.getLabel(), deviceRef.getCodeset());
                    status.mCode = Status.Code.SUCCESS;
                    break;
                case CODESET_INDEX:
                    setup.addDevice(mQuickSet.getSession(), mQuickSet.getAuthenticationKey(), deviceRef.getCodesetIndex(), deviceRef.getLabel());
                    status.mCode = Status.Code.SUCCESS;
                    break;
                default:
                    status.mCode = Status.Code.FAIL;
                    status.mReason = "Unknown device reference type";
            }

            status.mCode = Status.Code.SUCCESS;

        } catch (RemoteException ex) {
            status.mCode = Status.Code.FAIL;
            status.mReason = "Failed to process in QS: " + ex.getMessage();
        }

        return status;
    }

    public Status removeDevice(@NonNull String deviceId, String reqId) {
        // The cookie comes back as rid in onDeviceRemoved.
        return mQuickSet.qsCall(new RemoveDeviceRequest.Builder(deviceId).build().getBundle(), reqId, getRid());
    }

    /**
     * Builds the id that is passed to qsCall along with reqId: "devmgr" followed by the QuickSet
     * id, so an id of 3 gives "devmgr3".
     */
    private String getRid() {
        return "devmgr" + mQuickSet.getId();
    }
}
