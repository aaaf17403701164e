/*
 * Public entry point for pairing a device in steps. initialize asks the setup service to start
 * pairing, pair and cancel continue or end it, and the outcome comes back through
 * DevicePairingListener. As in DeviceManager, one static DevicePairingHandler is hooked into the
 * QuickSet event handler with the first registered listener and unhooked after the last one
 * leaves. initialize builds and sends its own bundle, while pair and cancel go through
 * QuickSet.qsCall.
 */
package com.elvora.quickset;

import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.elvora.quickset.type.RequestBundler;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.pairing.PairDeviceInitRequest;
import com.elvora.quickset.type.pairing.PairDeviceRequest;

public class DevicePairingManager {
    private final QuickSet mQS = QuickSet.getInstance();
    private static DevicePairingHandler sPairingHandler = new DevicePairingHandler();

    DevicePairingManager() {
    }

    /**
     * Returns false only when hooking in the handler fails for the first listener, and that
     * listener is then not kept.
     */
    public boolean register(@NonNull DevicePairingListener listener) {
        boolean isAdded = false;

        // crude optimization only adds one registered listener to the event handler
        if (sPairingHandler.hasListeners()) {
            sPairingHandler.addListener(listener);
            isAdded = true;
        } else { // first time, add to the event handler
            EventHandler eventHandler = (EventHandler) mQS.getHandler(QuickSet.EVENT);
            isAdded = eventHandler.register(sPairingHandler);
            if (isAdded) {
                sPairingHandler.addListener(listener);
            }
        }

        return isAdded;
    }

    public boolean unregister(@NonNull DevicePairingListener listener) {
        boolean isRemoved = false;

        sPairingHandler.removeListener(listener);

        if (!sPairingHandler.hasListeners()) {
            EventHandler eventHandler = (EventHandler) mQS.getHandler(QuickSet.EVENT);
            isRemoved = eventHandler.unregister(sPairingHandler);
        } else {
            isRemoved = true;
        }

        return isRemoved;
    }

    public Status initialize(@NonNull String deviceId, String reqId) {
        Status status = new Status();

        try {
            PairDeviceInitRequest pairInitDevice = new PairDeviceInitRequest.Builder(deviceId).build();

            RequestBundler bn = new RequestBundler(pairInitDevice.getBundle());
            // The session and authentication key are attached here by hand, because this bundle
            // goes straight to the setup service instead of through QuickSet.qsCall.
            bn.setFunctionMetaData(mQS.getSession(), mQS.getAuthenticationKey());
            // A null or empty reqId falls back to the "devpairmgr" id. EventHandler hands this
            // cookie back as rid, so pairing callbacks for this request never get an empty rid.
            if (null != reqId && !"".equals(reqId)) {
                bn.setCookie(reqId);
            } else {
                bn.setCookie(getRid());
            }

            QuickSetUtil.updateStatusFromResult(status, mQS.getSetup().qsCall(bn.getBundle()));

        } catch (RemoteException ex) {
            status.mCode = Status.Code.FAIL;
            status.mReason = "Failed to process in QS: " + ex.getMessage();
        }

        return status;
    }

    public Status pair(@NonNull String deviceId, String reqId) {
        return mQS.qsCall(new PairDeviceRequest.Builder(deviceId).build().getBundle(), reqId, getRid());
    }

    /**
     * Ends the pending pairing of a device. The service answers with a cancel event.
     */
    public Status cancel(@NonNull String deviceId, String reqId) {
        // Sends the same request as pair, with continuePairing(false) set.
        return mQS.qsCall(new PairDeviceRequest.Builder(deviceId).continuePairing(false).build().getBundle(),
                reqId, getRid());
    }

    /**
     * Static, so it reads the QuickSet singleton instead of mQS. The result is "devpairmgr"
     * followed by the id, so an id of 3 gives "devpairmgr3".
     */
    private static String getRid() {
        return "devpairmgr" + QuickSet.getInstance().getId();
    }
}
