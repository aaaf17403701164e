/*
 * Round-trips request and event types through their Android Bundles and checks that each value
 * comes back. It also checks that each parser falls back to its defaults when keys are missing.
 * Each case builds with a Builder, calls getBundle and feeds the bundle to the matching Bundle
 * constructor. Some cases also read the bundle through RequestBundler or EventBundler.
 */
package com.elvora.quickset.type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.elvora.quickset.type.data.IRControlType;
import com.elvora.quickset.type.data.QDevice;
import com.elvora.quickset.type.data.RFControlType;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies working Android classes such as Bundle, Log and org.json on the JVM. The
 * plain Android unit-test jar only has stubs for them.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeBundleTest {

    @Test
    public void requestsSurviveBundleTrip() {
        Bundle bundle = new PairDeviceInitRequest.Builder("d1").continuePairing(false).build().getBundle();
        RequestBundler bundler = new RequestBundler(bundle);
        // The session, auth key and cookie are added through the bundler after getBundle. The
        // asserts read them back from the same bundler, next to the function name and version 1
        // set by getBundle.
        bundler.setFunctionMetaData(42L, "auth");
        bundler.setCookie("rid");
        assertEquals(PairDeviceInitRequest.FUNCTION, bundler.getFunction());
        assertEquals(42L, bundler.getSession());
        assertEquals("auth", bundler.getAuthKey());
        assertEquals("rid", bundler.getCookie());
        assertEquals(1, bundler.getVersion());
        // The params still parse to the id and the false flag after the metadata calls.
        PairDeviceInitRequest init = new PairDeviceInitRequest(bundle);
        assertEquals("d1", init.getDeviceId());
        assertFalse(init.isContinuePairing());

        PairDeviceRequest pair = new PairDeviceRequest(new PairDeviceRequest.Builder("d2").build().getBundle());
        assertEquals("d2", pair.getDeviceId());
        // The builder never set continuePairing, so this expects that request's default of true to
        // survive the trip.
        assertTrue(pair.isContinuePairing());

        assertEquals("d3", new RemoveDeviceRequest(new RemoveDeviceRequest.Builder("d3").build().getBundle()).getDeviceId());

        // Only the function name is checked, as this request carries no params and has no getters.
        assertEquals(GetBrandsRequest.FUNCTION,
                new RequestBundler(new GetBrandsRequest.Builder().build().getBundle()).getFunction());
        GetCodesetCountRequest count = new GetCodesetCountRequest(
                new GetCodesetCountRequest.Builder(2).model("M1").online(false).build().getBundle());
        assertEquals(2, count.getBrandIndex());
        assertEquals("M1", count.getModel());
        // Values set through the builder, online false included, come back through the params
        // JSON.
        assertFalse(count.isOnline());
        // A null model is left out and reads back as null.
        count = new GetCodesetCountRequest(new GetCodesetCountRequest.Builder(1).build().getBundle());
        assertNull(count.getModel());
        // online was never set, so the builder's default of true is what travels. An empty bundle
        // reads false instead, as the last test shows.
        assertTrue(count.isOnline());
    }

    @Test
    public void eventsSurviveBundleTrip() {
        PairDeviceInitEvent init = new PairDeviceInitEvent(
                new PairDeviceInitEvent.Builder("d1", "Press pair").build().getBundle());
        assertEquals("d1", init.getDeviceId());
        assertEquals("Press pair", init.getInstruction());

        Bundle found = new PairableDeviceFoundEvent.Builder("d2", "Alder").build().getBundle();
        assertEquals(PairableDeviceFoundEvent.EVENT, new EventBundler(found).getEvent());
        assertEquals("Alder", new PairableDeviceFoundEvent(found).getBrand());
        // The same bundle is parsed twice and gives the same values, so parsing is expected to
        // leave it unchanged.
        assertEquals("d2", new PairableDeviceFoundEvent(found).getDeviceId());

        String[] brands = {"Alder", "Birch"};
        // Compares element by element in order. The parser builds a new array from the JSON rather
        // than returning the one given.
        assertArrayEquals(brands, new BrandsRetrievedEvent(new BrandsRetrievedEvent.Builder(brands).build().getBundle()).getBrands());
        assertEquals(7, new CodesetCountRetrievedEvent(new CodesetCountRetrievedEvent.Builder(7).build().getBundle()).getCount());

        Bundle complete = new PairedDeviceCompleteEvent.Builder().build().getBundle();
        assertEquals(PairedDeviceCompleteEvent.EVENT, new EventBundler(complete).getEvent());
        // An event with no fields still carries results, as an empty JSON object.
        assertEquals("{}", new EventBundler(complete).getResults());

        QDevice device = new QDevice();
        device.id = "d3";
        device.brand = "Birch";
        device.model = "M1";
        device.name = "Den";
        RFControlType rf = new RFControlType();
        rf.paired = true;
        device.controlTypes.add(new IRControlType());
        device.controlTypes.add(rf);
        Bundle updated = new DeviceUpdateEvent.Builder(device).build().getBundle();
        EventBundler bundler = new EventBundler(updated);
        // The status code and reason are added after getBundle and read back through getStatus,
        // whose mCode and mReason fields hold them.
        bundler.setEventMetaData(-1, "why");
        assertEquals(-1, bundler.getStatus().mCode);
        assertEquals("why", bundler.getStatus().mReason);
        QDevice back = new DeviceUpdateEvent(updated).getQDevice();
        assertEquals("d3", back.id);
        assertEquals("Birch", back.brand);
        assertEquals("M1", back.model);
        assertEquals("Den", back.name);
        // Only the RF entry travels.
        assertEquals(1, back.controlTypes.size());
        // The entry that comes back is the RF one, with its paired flag still true. The IR entry
        // added first is not returned.
        assertTrue(((RFControlType) back.controlTypes.get(0)).paired);
    }

    @Test
    public void parsersDefaultWhenKeysAreMissing() {
        // A Bundle with no keys at all. Every parser must still build an object, giving its
        // defaults instead of throwing.
        Bundle empty = new Bundle();
        assertFalse(new PairDeviceInitRequest(empty).isContinuePairing());
        assertNull(new PairDeviceRequest(empty).getDeviceId());
        assertNull(new RemoveDeviceRequest(empty).getDeviceId());
        assertNull(new PairDeviceInitEvent(empty).getInstruction());
        assertNull(new PairableDeviceFoundEvent(empty).getDeviceId());
        assertNull(new DeviceUpdateEvent(empty).getQDevice());
        assertNull(new BrandsRetrievedEvent(empty).getBrands());
        // A missing count reads as 0, the start value the parser keeps.
        assertEquals(0, new CodesetCountRetrievedEvent(empty).getCount());
        GetCodesetCountRequest count = new GetCodesetCountRequest(empty);
        assertEquals(-1, count.getBrandIndex());
        assertNull(count.getModel());
        // This is false here, even though a request made by the builder defaults to true.
        assertFalse(count.isOnline());
        EventBundler event = new EventBundler(empty);
        // A missing status reads as code 0 with a null reason, a missing compressed flag as false,
        // and a missing session as 0.
        assertEquals(0, event.getStatus().mCode);
        assertNull(event.getStatus().mReason);
        assertFalse(event.isCompressed());
        assertEquals(0, new RequestBundler(empty).getSession());

        // The flag is read before the id, so it stays when device_id is missing.
        RequestBundler noId = new RequestBundler();
        noId.setParams("{\"continue_pairing\":true}");
        PairDeviceRequest pair = new PairDeviceRequest(noId.getBundle());
        assertTrue(pair.isContinuePairing());
        assertNull(pair.getDeviceId());

        // A device without a brand is not returned.
        EventBundler noBrand = new EventBundler();
        noBrand.setResults("{\"id\":\"d1\"}");
        assertNull(new DeviceUpdateEvent(noBrand.getBundle()).getQDevice());
    }
}
