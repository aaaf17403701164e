/*
 * Checks QuickSet's binding, managers and listeners against the in-process Service under
 * Robolectric. Before each test a fresh Service is started, QuickSet is keyed and bound, the main
 * looper is idled and all three listeners are registered; after each test they are unregistered
 * and QuickSet is unbound. Every callback appends one line to mHeard, so a test clears it, makes
 * its calls, idles and compares the exact sequence heard. Each test gets a new Service, so device
 * ids restart at device-1 and no device is known or pending until the test adds one.
 */
package com.elvora.quickset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elvora.control.Service;
import com.elvora.quickset.type.data.QDevice;
import com.elvora.quickset.type.data.RFControlType;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.data.Version;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickSetTest {
    private final QuickSet mQs = QuickSet.getInstance();
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Callbacks append here in the order they arrive; tests clear the list after their setup steps
     * so only the calls under test are compared.
     */
    private final List<String> mHeard = new ArrayList<>();
    private Service mService;
    /**
     * Captured inside onQuickSetReady, so a test can check that the managers already exist at that
     * moment.
     */
    private Object mManagerAtReady;

    private final QuickSet.OnQuickSetStateCallback mState = new QuickSet.OnQuickSetStateCallback() {
        public void onSetupConnected() { mHeard.add("setup"); }
        public void onControlConnected() { mHeard.add("control"); }
        public void onSetupDisconnected() { mHeard.add("setup lost"); }
        public void onControlDisconnected() { mHeard.add("control lost"); }
        public void onSessionExpired() { mHeard.add("expired"); }
        public void onQuickSetReady() {
            mHeard.add("ready");
            mManagerAtReady = mQs.getManager(QuickSet.DEVICE_MGR);
        }
        public void onError(Status status) { mHeard.add("error " + status.mReason); }
    };

    private final DevicePairingListener mPairing = new DevicePairingListener() {
        public void onPairableFound(String rid, String deviceId) { mHeard.add("pairable " + deviceId); }
        public void onInitialized(String rid, String deviceId, SetupDetails info) {
            mHeard.add("initialized " + rid + " " + deviceId + " " + info.instructions);
        }
        public void onPaired(String rid) { mHeard.add("paired " + rid); }
        // Records the status code rather than the reason, e.g. "failed r3 -1".
        public void onFailed(String rid, Status errorStatus) { mHeard.add("failed " + rid + " " + errorStatus.mCode); }
    };

    private final DeviceListener mDevices = new DeviceListener() {
        public void onDeviceAdded(String rid, QDevice device) { mHeard.add("added " + describe(device)); }
        public void onDeviceUpdated(String rid, QDevice device) { mHeard.add("updated " + describe(device)); }
        public void onDeviceRemoved(String rid, QDevice device) { mHeard.add("removed " + rid + " " + describe(device)); }
    };

    private final SetupListener mSetup = new SetupListener() {
        public void onBrandsRetrieved(String id, String[] brands) { mHeard.add("brands " + id + " " + Arrays.toString(brands)); }
        public void onCodesetCountRetrieved(String id, int count) { mHeard.add("count " + id + " " + count); }
    };

    /**
     * Appends " rf paired=" once for each control type, casting each one to RFControlType; any
     * other control type here would throw ClassCastException.
     */
    private static String describe(QDevice device) {
        String text = device.id + " " + device.brand + " " + device.model + " " + device.name;
        for (Object control : device.controlTypes) {
            text += " rf paired=" + ((RFControlType) control).paired;
        }
        return text;
    }

    @Before
    public void bind() {
        // A new Service per test means a new random session, an empty device map and an id counter
        // back at zero.
        mService = ServiceHost.start();
        mQs.initialize("customer-key".getBytes());
        assertTrue(mQs.bind(mContext, mState));
        // Delivers the queued connections, so the ready callback has run and getManager returns
        // managers before the listeners are registered.
        ServiceHost.idle();
        assertTrue(pairingManager().register(mPairing));
        assertTrue(deviceManager().register(mDevices));
        assertTrue(setupManager().register(mSetup));
    }

    @After
    public void unbind() {
        pairingManager().unregister(mPairing);
        deviceManager().unregister(mDevices);
        setupManager().unregister(mSetup);
        mQs.unbind(mContext);
        ServiceHost.idle();
    }

    private DevicePairingManager pairingManager() {
        return (DevicePairingManager) mQs.getManager(QuickSet.DEVICE_PAIRING_MGR);
    }

    private DeviceManager deviceManager() {
        return (DeviceManager) mQs.getManager(QuickSet.DEVICE_MGR);
    }

    private SetupManager setupManager() {
        return (SetupManager) mQs.getManager(QuickSet.SETUP_MGR);
    }

    @Test
    public void bindReachesReadyAndHandsOutManagers() {
        // The expected order puts ready before the control connection, and no error or disconnect
        // appears.
        assertEquals(List.of("setup", "ready", "control"), mHeard);
        assertNotNull(pairingManager());
        assertNotNull(deviceManager());
        assertTrue(mQs.getManager(QuickSet.QUICKSET_COMPAT_MGR) instanceof QuickSetCompatManager);
        assertNull(mQs.getManager("no_such_mgr"));
        // The managers are there when the app hears ready.
        assertSame(deviceManager(), mManagerAtReady);
    }

    @Test
    public void unbindBeforeConnectReleasesTheBindings() {
        // Unbinding, binding and unbinding again before any idle must still leave Robolectric with
        // no bound connections.
        mQs.unbind(mContext);
        mQs.bind(mContext, mState);
        mQs.unbind(mContext);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // Robolectric still delivers the connections queued before that unbind, which a device
        // drops, so bind again before they run.
        mQs.bind(mContext, mState);
        ServiceHost.idle();
    }

    @Test
    public void bindBeforeInitializeFails() throws Exception {
        mQs.unbind(mContext);
        // sEncryptionKey is static, so clearing it would outlast this test; that is harmless
        // because @Before calls initialize again before every bind.
        Field key = QuickSet.class.getDeclaredField("sEncryptionKey");
        key.setAccessible(true);
        key.set(null, null);
        mHeard.clear();

        assertFalse(mQs.bind(mContext, mState));
        // bind refuses without a key and reports only the error reason, with no connection
        // callbacks.
        assertEquals(List.of("error Have you initialized?"), mHeard);
    }

    @Test
    public void versionAndSessionNeedTheBinding() {
        Version version = mQs.getVersion();
        assertEquals(Service.VERSION_NAME, version.name);
        assertEquals(Service.VERSION_CODE, version.code);
        assertTrue(mQs.renewSession());
        // The session matches the Service's own, a random value from 1 up to Integer.MAX_VALUE.
        assertEquals(mService.getSession(), mQs.getSession());

        mQs.unbind(mContext);
        // Once unbound, the version reads null and renewSession returns false.
        assertNull(mQs.getVersion());
        assertFalse(mQs.renewSession());
        // The last session is kept.
        assertEquals(mService.getSession(), mQs.getSession());
    }

    @Test
    public void compatManagerReachesTheBoundService() throws Exception {
        QuickSetCompatManager compat = (QuickSetCompatManager) mQs.getManager(QuickSet.QUICKSET_COMPAT_MGR);
        assertEquals(mService.getSession(), compat.getSetup().getSession());
        assertNotNull(compat.getControl());
        // Unlike QuickSet.renewSession, which returns a boolean, the compat manager's renewSession
        // returns the session value itself.
        assertEquals(mService.getSession(), compat.renewSession());
        assertNotNull(compat.getAuthenticationKey());
    }

    @Test
    public void deviceInRangeIsFoundAndAdded() {
        mHeard.clear();
        mService.deviceInRange("rf-1", "Alder");
        ServiceHost.idle();
        assertTrue(mHeard.contains("pairable rf-1"));
        // A device that has only come into range has no model or name, so they print as null, and
        // its RF control is still unpaired.
        assertTrue(mHeard.contains("added rf-1 Alder null null rf paired=false"));
    }

    @Test
    public void initializeThenPair() {
        mService.deviceInRange("rf-1", "Alder");
        ServiceHost.idle();
        mHeard.clear();

        assertEquals(0, pairingManager().initialize("rf-1", "r1").mCode);
        ServiceHost.idle();
        // The rid r1 passed to initialize comes back in the event, together with the brand-based
        // instruction.
        assertEquals(List.of("initialized r1 rf-1 Hold the pair button on the Alder remote"), mHeard);

        mHeard.clear();
        assertEquals(0, pairingManager().pair("rf-1", "r2").mCode);
        ServiceHost.idle();
        // After the update event, the empty model and name read as empty strings, not null, hence
        // the three spaces between "Alder" and "rf".
        assertEquals(List.of("paired r2", "updated rf-1 Alder   rf paired=true"), mHeard);
    }

    @Test
    public void pairWithoutInitializeFails() {
        mService.deviceInRange("rf-1", "Alder");
        ServiceHost.idle();
        mHeard.clear();

        // With nothing pending, the service refuses, and both the returned Status and onFailed
        // carry -1, the code for any non-success result.
        assertEquals(-1, pairingManager().pair("rf-1", "r3").mCode);
        ServiceHost.idle();
        assertEquals(List.of("failed r3 -1"), mHeard);
    }

    @Test
    public void addDeviceInBothForms() {
        mHeard.clear();
        assertEquals(0, deviceManager().addDevice(new DeviceRef.ByCodesetIndexBuilder(3).label("Den").build(), null).mCode);
        assertEquals(0, deviceManager().addDevice(
                new DeviceRef.ByCodesetBuilder("T9").brand("Cedar").model("C-9").label("Hall").build(), null).mCode);
        ServiceHost.idle();
        // Index 3 gives Birch B-10. Both adds are heard as updates, ids device-1 and device-2
        // follow the order of the calls, and one idle delivers both.
        assertEquals(List.of("updated device-1 Birch B-10 Den", "updated device-2 Cedar C-9 Hall"), mHeard);
    }

    @Test
    public void removedDeviceReachesTheListener() {
        deviceManager().addDevice(new DeviceRef.ByCodesetIndexBuilder(3).label("Den").build(), null);
        ServiceHost.idle();
        mHeard.clear();
        assertEquals(0, deviceManager().removeDevice("device-1", "x1").mCode);
        ServiceHost.idle();
        assertEquals(List.of("removed x1 device-1 Birch B-10 Den"), mHeard);
    }

    @Test
    public void removingAnUnknownDeviceFails() {
        mHeard.clear();
        // An unknown id fails at once and sends no event, so nothing is heard even after idle.
        assertEquals(-1, deviceManager().removeDevice("no-such-device", "x2").mCode);
        ServiceHost.idle();
        assertEquals(List.of(), mHeard);
    }

    @Test
    public void cancelEndsThePendingPairing() {
        mService.deviceInRange("rf-1", "Alder");
        pairingManager().initialize("rf-1", "r1");
        // No idle is needed before this assert: the returned status already reflects the service's
        // own result for the cancel.
        assertEquals(0, pairingManager().cancel("rf-1", "r2").mCode);
        // Nothing is pending any more.
        assertEquals(-1, pairingManager().cancel("rf-1", "r3").mCode);
        ServiceHost.idle();
        mHeard.clear();
        // The cancel removed the pending state, so pair now fails just as it does without
        // initialize.
        assertEquals(-1, pairingManager().pair("rf-1", "r4").mCode);
        ServiceHost.idle();
        assertEquals(List.of("failed r4 -1"), mHeard);
    }

    @Test
    public void brandsReachTheListener() {
        mHeard.clear();
        assertEquals(0, setupManager().getBrands("b1").mCode);
        ServiceHost.idle();
        // Brands come back in the order they first appear in the Service's codeset table.
        assertEquals(List.of("brands b1 [Alder, Birch, Cedar]"), mHeard);
    }

    @Test
    public void codesetCountFollowsModelAndOnline() {
        mHeard.clear();
        setupManager().getCodesetCount(new CodesetCountRef.ByBrandIndexBuilder(0).build(), "c1");
        setupManager().getCodesetCount(new CodesetCountRef.ByBrandIndexBuilder(0).online(false).build(), "c2");
        setupManager().getCodesetCount(new CodesetCountRef.ByBrandIndexBuilder(0).model("A-200").build(), "c3");
        setupManager().getCodesetCount(
                new CodesetCountRef.ByBrandIndexBuilder(0).model("A-200").online(false).build(), "c4");
        ServiceHost.idle();
        // The Alder codesets are A-100 offline, A-200 offline and A-200 online: all three gives 3;
        // offline only gives 2; model A-200 gives 2; A-200 offline gives 1.
        assertEquals(List.of("count c1 3", "count c2 2", "count c3 2", "count c4 1"), mHeard);
    }

    @Test
    public void brandIndexOutsideTheListFails() {
        mHeard.clear();
        // There are only three brands (0 to 2), so index 3 is refused with -1 and no event is
        // sent.
        assertEquals(-1, setupManager().getCodesetCount(new CodesetCountRef.ByBrandIndexBuilder(3).build(), "c5").mCode);
        ServiceHost.idle();
        assertEquals(List.of(), mHeard);
    }

    @Test
    public void unregisteredListenersHearNothing() {
        pairingManager().unregister(mPairing);
        deviceManager().unregister(mDevices);
        setupManager().unregister(mSetup);
        mHeard.clear();
        mService.deviceInRange("rf-1", "Alder");
        setupManager().getBrands("b2");
        ServiceHost.idle();
        // With the listeners gone, neither device events nor setup answers reach mHeard.
        assertEquals(List.of(), mHeard);
    }
}
