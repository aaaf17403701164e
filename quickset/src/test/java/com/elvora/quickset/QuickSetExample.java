/*
 * Walks one app session through QuickSet against the in-process Service that ServiceHost.start
 * creates, printing every callback as it arrives. The test calls Service.deviceInRange directly to
 * play the device's part, and sends every other request through QuickSet's managers.
 * ServiceHost.idle follows each request, so anything queued on the main looper runs before the
 * next step prints its header. The order of calls matters: initialize comes before bind, idle
 * comes after bind and before any manager or version is asked for, and listeners are registered
 * before the events they should hear.
 */
package com.elvora.quickset;

import android.content.Context;

import com.elvora.control.Service;
import com.elvora.quickset.type.data.QDevice;
import com.elvora.quickset.type.data.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README example: an app's use of QuickSet against the service stand-in, printing each
 * callback as it arrives. ServiceHost does the Android host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSetExample {

    private static void print(String line) {
        System.out.println("  " + line);
    }

    /**
     * A field the service never set prints as null, so a device that has only come into range
     * reads "rf-remote-1 (Alder null, null)".
     */
    private static String describe(QDevice device) {
        return device.id + " (" + device.brand + " " + device.model + ", " + device.name + ")";
    }

    @Test
    public void run() {
        // The Service must exist before bind, because this call registers the binders that
        // QuickSet's bindService will receive.
        Service service = ServiceHost.start();
        Context context = RuntimeEnvironment.getApplication();

        QuickSet quickSet = QuickSet.getInstance();
        // The key has to be set before bind; QuickSetTest.bindBeforeInitializeFails shows bind
        // returning false, with an onError, when it is missing.
        quickSet.initialize("example-customer-key".getBytes());
        quickSet.bind(context, new QuickSet.OnQuickSetStateCallback() {
            public void onSetupConnected() { print("onSetupConnected"); }
            public void onControlConnected() { print("onControlConnected"); }
            public void onSetupDisconnected() { print("onSetupDisconnected"); }
            public void onControlDisconnected() { print("onControlDisconnected"); }
            public void onSessionExpired() { print("onSessionExpired"); }
            public void onQuickSetReady() { print("onQuickSetReady"); }
            public void onError(Status status) { print("onError " + status); }
        });
        // Runs the queued service connections, so the state callbacks fire and the version and
        // managers become available; QuickSetTest shows getVersion giving null while unbound.
        ServiceHost.idle();
        print("version " + quickSet.getVersion().name + " (" + quickSet.getVersion().code + ")");
        QuickSetCompatManager compat = (QuickSetCompatManager) quickSet.getManager(QuickSet.QUICKSET_COMPAT_MGR);
        print("session " + compat.getSession());

        DevicePairingManager pairing = (DevicePairingManager) quickSet.getManager(QuickSet.DEVICE_PAIRING_MGR);
        DeviceManager devices = (DeviceManager) quickSet.getManager(QuickSet.DEVICE_MGR);
        DevicePairingListener pairingListener = new DevicePairingListener() {
            public void onPairableFound(String rid, String deviceId) { print("onPairableFound " + deviceId); }
            public void onInitialized(String rid, String deviceId, SetupDetails info) {
                print("onInitialized " + rid + " " + deviceId + ": " + info.instructions);
            }
            public void onPaired(String rid) { print("onPaired " + rid); }
            public void onFailed(String rid, Status errorStatus) { print("onFailed " + rid + " " + errorStatus); }
        };
        DeviceListener deviceListener = new DeviceListener() {
            public void onDeviceAdded(String rid, QDevice device) { print("onDeviceAdded " + describe(device)); }
            public void onDeviceUpdated(String rid, QDevice device) { print("onDeviceUpdated " + describe(device)); }
            public void onDeviceRemoved(String rid, QDevice device) { print("onDeviceRemoved " + rid + " " + describe(device)); }
        };
        // These are registered before any device event, so the pairable and added callbacks of the
        // next step reach them.
        pairing.register(pairingListener);
        devices.register(deviceListener);

        print("-- a device comes into range");
        service.deviceInRange("rf-remote-1", "Alder");
        ServiceHost.idle();
        // Leaves the device pending on the service side; the instruction names the brand: "Hold
        // the pair button on the Alder remote".
        print("-- pair it: initialize " + pairing.initialize("rf-remote-1", "pair-1"));
        ServiceHost.idle();
        // This succeeds only because the initialize above left the device pending; the device then
        // comes back updated with its RF control paired.
        print("-- pair " + pairing.pair("rf-remote-1", "pair-2"));
        ServiceHost.idle();
        // Codeset index 3 is Birch B-10 in the Service's table, so this device becomes device-1
        // with that brand, model and label.
        print("-- add a device by codeset index " + devices.addDevice(
                new DeviceRef.ByCodesetIndexBuilder(3).label("Living room TV").build(), null));
        ServiceHost.idle();
        // The service keeps the given brand, model and label and assigns the next id, device-2.
        print("-- add a device by codeset " + devices.addDevice(new DeviceRef.ByCodesetBuilder("T1234")
                .brand("Cedar").model("C-9").label("Bedroom soundbar").build(), null));
        ServiceHost.idle();

        // device-1 is the Birch device added by index above.
        print("-- remove device-1 " + devices.removeDevice("device-1", "remove-1"));
        ServiceHost.idle();
        print("-- a second device comes into range");
        service.deviceInRange("rf-remote-2", "Birch");
        ServiceHost.idle();
        print("-- start pairing it " + pairing.initialize("rf-remote-2", "pair-3"));
        ServiceHost.idle();
        print("-- and cancel " + pairing.cancel("rf-remote-2", "cancel-1"));
        ServiceHost.idle();

        SetupManager setup = (SetupManager) quickSet.getManager(QuickSet.SETUP_MGR);
        SetupListener setupListener = new SetupListener() {
            public void onBrandsRetrieved(String id, String[] brands) {
                print("onBrandsRetrieved " + id + " " + java.util.Arrays.toString(brands));
            }
            public void onCodesetCountRetrieved(String id, int count) { print("onCodesetCountRetrieved " + id + " " + count); }
        };
        setup.register(setupListener);
        print("-- get the brands " + setup.getBrands("brands-1"));
        ServiceHost.idle();
        // Brand 0 is Alder; with online codesets allowed, all three Alder codesets count, giving
        // 3.
        print("-- count brand 0's codesets online " + setup.getCodesetCount(
                new CodesetCountRef.ByBrandIndexBuilder(0).build(), "count-online"));
        ServiceHost.idle();
        // online(false) leaves out the one Alder codeset marked online, giving 2.
        print("-- and offline " + setup.getCodesetCount(
                new CodesetCountRef.ByBrandIndexBuilder(0).online(false).build(), "count-offline"));
        ServiceHost.idle();

        setup.unregister(setupListener);
        pairing.unregister(pairingListener);
        devices.unregister(deviceListener);
        quickSet.unbind(context);
    }
}
