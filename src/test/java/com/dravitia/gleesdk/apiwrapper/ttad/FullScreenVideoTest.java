/*
 * Tests the full-screen video ad commands sent under "ironsrc:", checking the ad requests recorded
 * by the TTAdSdk manager and the events GleeHost records after a load, a show and a missing slot
 * id.
 */
package com.dravitia.gleesdk.apiwrapper.ttad;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravitia.gleesdk.GleeHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {
    /**
     * Reads only the first ad object the manager created, so it needs launch to have created one.
     */
    private static List<AdSlot> requests() {
        return TTAdSdk.getAdManager().getCreated().get(0).getRequests();
    }

    @Test
    public void queryLoadsAndAShowRunsToCloseThenLoadsTheNext() {
        GleeHost.launch();
        // The first availability query answers false and starts a load with the slot id from
        // metadata. That load finishes within the test: one availability-changed event with
        // available true follows, and then the query answers true.
        assertEquals(false, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isFullScreenVideoAvailable", "{}")).get("available"));
        assertEquals("900000001", requests().get(0).getCodeId());
        List<String> available = GleeHost.events("ironsrc:onFullScreenVideoAvailabilityChanged");
        assertEquals(1, available.size());
        assertEquals(true, JSON.parseObject(available.get(0)).getJSONObject("params").get("available"));
        assertEquals(true, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isFullScreenVideoAvailable", "{}")).get("available"));

        // A show answers empty and records started, complete and closed once each. It then issues
        // a second request, with a second availability change, so the next ad is loaded after a
        // close.
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.showFullScreenVideo", "{}")));
        assertEquals(1, GleeHost.events("ironsrc:onFullScreenVideoAdStarted").size());
        assertEquals(1, GleeHost.events("ironsrc:onFullScreenVideoAdComplete").size());
        assertEquals(1, GleeHost.events("ironsrc:onFullScreenVideoAdClosed").size());
        assertEquals(2, requests().size());
        assertEquals(2, GleeHost.events("ironsrc:onFullScreenVideoAvailabilityChanged").size());
    }

    @Test
    public void withoutASlotIdTheLoadFails() {
        // With the slot id metadata cleared before launch, the load answers empty and records a
        // failure carrying code 40004, and availability stays false.
        GleeHost.setMeta("TTAD_FULLSCREEN_ADVERT_APPID", null);
        GleeHost.launch();
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.loadFullScreenVideoAd", "{}")));
        JSONObject failed = JSON.parseObject(GleeHost.events("ironsrc:onFullScreenVideoAdShowFailed").get(0));
        assertEquals("onFullScreenVideoAdShowFailed", failed.getString("method"));
        assertEquals(40004, failed.getJSONObject("params").getIntValue("code"));
        assertEquals(false, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isFullScreenVideoAvailable", "{}")).get("available"));
    }
}
