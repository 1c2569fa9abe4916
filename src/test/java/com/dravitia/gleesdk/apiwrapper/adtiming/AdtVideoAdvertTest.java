/*
 * Drives the rewarded-video bridge actions under the ironsrc prefix with an AdTiming app key set
 * in the manifest meta-data. The first test configures one placement, initialises, loads and
 * shows, then checks the answers, the events and the ironsrc log tag. The second initialises with
 * an empty key and checks that init fails.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.dravitia.gleesdk.GleeHost;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdtVideoAdvertTest {
    private static final String EVENT = "ironsrc:onRewardedVideo";

    /**
     * Calls the action with empty data and reads the available flag from its JSON answer.
     * fastjson's getBooleanValue gives false for an absent flag, while a missing answer leaves
     * answerJson null, so this throws.
     */
    private static boolean available(String action) {
        return GleeHost.answerJson(GleeHost.call("ironsrc:IronSource." + action, "{}")).getBooleanValue("available");
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("ironsrc").stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void videoLoadsAndShowsThroughTheAudienceNetwork() throws Exception {
        GleeHost.setMeta("ADTIMING_ADVERTS_APPKEY", "adt-key");
        GleeHost.launch();
        // Placement 4988 configured here is the value the AdRewarded event carries as its params
        // after the show step.
        AdConfigHelper.load("{\"placements\":[{\"id\":\"4988\",\"type\":2,\"unitKey\":true,"
                + "\"mps\":[{\"type\":\"0\"},{\"type\":\"2\",\"key\":\"VID_FB\"}]}]}");
        // A successful init answers with an empty string, logs initSuccess and leaves a video ad
        // in place.
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.init", "{\"modules\":{\"REWARDED_VIDEO\":true}}")));
        assertTrue(logged("initSuccess"));
        assertNotNull(AdtVideoAdvert.INSTANCE.getVideoAd());
        // The video is unavailable before a load. loadRewardVideoAd answers available true and
        // emits exactly one AvailabilityChanged event.
        assertEquals(false, available("isRewardedVideoAvailable"));
        assertEquals(true, available("loadRewardVideoAd"));
        assertEquals(Collections.singletonList("{\"method\":\"onRewardedVideoAvailabilityChanged\",\"params\":{\"available\":true}}"),
                GleeHost.events(EVENT + "AvailabilityChanged"));
        assertEquals(true, available("isRewardedVideoAvailable"));

        // One show gives one reward event for placement 4988, one close and no show failure, and
        // availability drops back to false.
        GleeHost.call("ironsrc:IronSource.showRewardedVideo", "{\"placementName\":\"DefaultRewardedVideo\"}");
        assertEquals(Arrays.asList("{\"method\":\"onRewardedVideoAdRewarded\",\"params\":\"4988\"}"),
                GleeHost.events(EVENT + "AdRewarded"));
        assertEquals(1, GleeHost.events(EVENT + "AdClosed").size());
        assertEquals(false, available("isRewardedVideoAvailable"));
        assertTrue(GleeHost.events(EVENT + "AdShowFailed").isEmpty());
    }

    @Test
    public void initWithoutAppKeyFailsAndLeavesVideoUnavailable() {
        // An empty app key makes init log initError and leave no video ad, so a later load answers
        // unavailable.
        GleeHost.setMeta("ADTIMING_ADVERTS_APPKEY", "");
        GleeHost.launch();
        GleeHost.call("ironsrc:IronSource.init", "{\"modules\":{}}");
        assertTrue(logged("initError"));
        assertNull(AdtVideoAdvert.INSTANCE.getVideoAd());
        assertEquals(false, available("loadRewardVideoAd"));
    }
}
