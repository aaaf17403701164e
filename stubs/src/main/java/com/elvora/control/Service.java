// Stand-in for the remote control service: the host app that QuickSet binds to, which can't be
// had here. It keeps the devices it knows in memory, answers requests with the type module's
// parsers and event builders, and sends its events to the one event callback that was registered.
package com.elvora.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elvora.quickset.type.EventBundler;
import com.elvora.quickset.type.RequestBundler;
import com.elvora.quickset.type.data.QDevice;
import com.elvora.quickset.type.data.RFControlType;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.device.DeviceUpdateEvent;
import com.elvora.quickset.type.device.RemoveDeviceRequest;
import com.elvora.quickset.type.pairing.PairDeviceInitEvent;
import com.elvora.quickset.type.pairing.PairDeviceInitRequest;
import com.elvora.quickset.type.pairing.PairDeviceRequest;
import com.elvora.quickset.type.pairing.PairableDeviceFoundEvent;
import com.elvora.quickset.type.pairing.PairedDeviceCompleteEvent;
import com.elvora.quickset.type.setup.BrandsRetrievedEvent;
import com.elvora.quickset.type.setup.CodesetCountRetrievedEvent;
import com.elvora.quickset.type.setup.GetBrandsRequest;
import com.elvora.quickset.type.setup.GetCodesetCountRequest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Service extends android.app.Service {
    private static final String TAG = "ControlService";
    public static final String VERSION_NAME = "1.0-stand-in";
    public static final int VERSION_CODE = 1;

    /** A codeset the service knows; its place in CODESETS is its codeset index. */
    private static final class Codeset {
        final String brand;
        final String model;
        final boolean online;

        Codeset(String brand, String model, boolean online) {
            this.brand = brand;
            this.model = model;
            this.online = online;
        }
    }

    private static final Codeset[] CODESETS = {
        new Codeset("Alder", "A-100", false),
        new Codeset("Alder", "A-200", false),
        new Codeset("Alder", "A-200", true),
        new Codeset("Birch", "B-10", false),
        new Codeset("Cedar", "C-1", true),
    };

    private final long mSession = 1 + new Random().nextInt(Integer.MAX_VALUE);
    private final Map<String, QDevice> mDevices = new LinkedHashMap<>();
    private final Set<String> mPending = new HashSet<>();
    private IEventCallback mEventCallback;
    private int mLastId;

    private final IControl.Stub mControl = new IControl.Stub() {};

    private final ISetup.Stub mSetup = new ISetup.Stub() {
        @Override
        public long getSession() {
            return mSession;
        }

        @Override
        public String getQuicksetVersionName() {
            return VERSION_NAME;
        }

        @Override
        public int getQuicksetVersionCode() {
            return VERSION_CODE;
        }

        @Override
        public void registerSDKServiceReadyCallback(ISDKServiceReadyCallback callback) throws RemoteException {
            // This service is ready as soon as it is bound.
            callback.onQSSetupReady(ResultCode.SUCCESS);
        }

        @Override
        public void unregisterSDKServiceReadyCallback(ISDKServiceReadyCallback callback) {
            // The ready callback is answered at once and never kept.
        }

        @Override
        public void registerEventCallback(IEventCallback callback) {
            mEventCallback = callback;
        }

        @Override
        public int qsCall(Bundle request) {
            RequestBundler bundler = new RequestBundler(request);
            String cookie = bundler.getCookie();
            switch (String.valueOf(bundler.getFunction())) {
                case PairDeviceInitRequest.FUNCTION:
                    return initPairing(new PairDeviceInitRequest(request).getDeviceId(), cookie);
                case PairDeviceRequest.FUNCTION:
                    return pair(new PairDeviceRequest(request), cookie);
                case RemoveDeviceRequest.FUNCTION:
                    return removeDevice(new RemoveDeviceRequest(request).getDeviceId(), cookie);
                case GetBrandsRequest.FUNCTION:
                    send(new BrandsRetrievedEvent.Builder(brands()).build().getBundle(), cookie,
                            Status.Code.SUCCESS, null);
                    return ResultCode.SUCCESS;
                case GetCodesetCountRequest.FUNCTION:
                    return countCodesets(new GetCodesetCountRequest(request), cookie);
                default:
                    return ResultCode.UNKNOWN_FUNCTION;
            }
        }

        @Override
        public int addDevice(long session, String auth, int codesetIndex, String label) {
            if (codesetIndex < 0 || codesetIndex >= CODESETS.length) {
                return ResultCode.INVALID_INDEX;
            }
            return keepDevice(CODESETS[codesetIndex].brand, CODESETS[codesetIndex].model, label);
        }

        @Override
        public int addDeviceByCodeset(long session, String auth, String brand, String model,
                String label, String codeset) {
            return keepDevice(brand, model, label);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        if (ISetup.class.getName().equals(action)) {
            return mSetup;
        }
        return IControl.class.getName().equals(action) ? mControl : null;
    }

    public long getSession() {
        return mSession;
    }

    /** The device's part: an RF device comes into range and can be paired. */
    public void deviceInRange(String deviceId, String brand) {
        QDevice device = new QDevice();
        device.id = deviceId;
        device.brand = brand;
        device.controlTypes.add(new RFControlType());
        mDevices.put(deviceId, device);
        Bundle event = new PairableDeviceFoundEvent.Builder(deviceId, brand).build().getBundle();
        new EventBundler(event).setEventMetaData(Status.Code.PROGRESS);
        try {
            if (null != mEventCallback) {
                mEventCallback.onDeviceEvent(event);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Event not delivered: " + e);
        }
    }

    /** The brand names in the order they first appear in CODESETS; a brand's index is its place here. */
    private static String[] brands() {
        Set<String> brands = new LinkedHashSet<>();
        for (Codeset codeset : CODESETS) {
            brands.add(codeset.brand);
        }
        return brands.toArray(new String[0]);
    }

    private int countCodesets(GetCodesetCountRequest request, String cookie) {
        String[] brands = brands();
        int index = request.getBrandIndex();
        if (index < 0 || index >= brands.length) {
            return ResultCode.INVALID_INDEX;
        }
        int count = 0;
        for (Codeset codeset : CODESETS) {
            if (codeset.brand.equals(brands[index])
                    && (null == request.getModel() || request.getModel().equals(codeset.model))
                    && (request.isOnline() || !codeset.online)) {
                count++;
            }
        }
        send(new CodesetCountRetrievedEvent.Builder(count).build().getBundle(), cookie,
                Status.Code.SUCCESS, null);
        return ResultCode.SUCCESS;
    }

    private int initPairing(String deviceId, String cookie) {
        QDevice device = mDevices.get(deviceId);
        if (null == device) {
            return ResultCode.UNKNOWN_DEVICE;
        }
        mPending.add(deviceId);
        String instruction = "Hold the pair button on the " + device.brand + " remote";
        send(new PairDeviceInitEvent.Builder(deviceId, instruction).build().getBundle(), cookie,
                Status.Code.PROGRESS, null);
        return ResultCode.SUCCESS;
    }

    private int pair(PairDeviceRequest request, String cookie) {
        String deviceId = request.getDeviceId();
        EventBundler answer = new EventBundler();
        answer.setEvent(PairDeviceRequest.FUNCTION);
        if (!mPending.remove(deviceId)) {
            // A cancel of nothing pending gets only the result code.
            if (request.isContinuePairing()) {
                send(answer.getBundle(), cookie, Status.Code.FAIL, "Device " + deviceId + " is not waiting to pair");
            }
            return mDevices.containsKey(deviceId) ? ResultCode.NOT_PENDING : ResultCode.UNKNOWN_DEVICE;
        }
        if (!request.isContinuePairing()) {
            send(answer.getBundle(), cookie, Status.Code.CANCEL, "Pairing of " + deviceId + " cancelled");
            return ResultCode.SUCCESS;
        }
        QDevice device = mDevices.get(deviceId);
        RFControlType rf = new RFControlType();
        rf.paired = true;
        device.controlTypes.clear();
        device.controlTypes.add(rf);
        send(new PairedDeviceCompleteEvent.Builder().build().getBundle(), cookie, Status.Code.SUCCESS, null);
        send(new DeviceUpdateEvent.Builder(device).build().getBundle(), cookie, Status.Code.SUCCESS, null);
        return ResultCode.SUCCESS;
    }

    private int removeDevice(String deviceId, String cookie) {
        QDevice device = mDevices.remove(deviceId);
        if (null == device) {
            return ResultCode.UNKNOWN_DEVICE;
        }
        mPending.remove(deviceId);
        Bundle event = new DeviceUpdateEvent.Builder(device).build().getBundle();
        new EventBundler(event).setEvent("device_removed");
        send(event, cookie, Status.Code.SUCCESS, null);
        return ResultCode.SUCCESS;
    }

    private int keepDevice(String brand, String model, String label) {
        QDevice device = new QDevice();
        device.id = "device-" + (++mLastId);
        device.brand = brand;
        device.model = model;
        device.name = label;
        mDevices.put(device.id, device);
        send(new DeviceUpdateEvent.Builder(device).build().getBundle(), null, Status.Code.SUCCESS, null);
        return ResultCode.SUCCESS;
    }

    private void send(Bundle event, String cookie, int code, String reason) {
        EventBundler bundler = new EventBundler(event);
        bundler.setCookie(cookie);
        bundler.setEventMetaData(code, reason);
        try {
            if (null != mEventCallback) {
                mEventCallback.onAppEvent(event);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Event not delivered: " + e);
        }
    }
}
