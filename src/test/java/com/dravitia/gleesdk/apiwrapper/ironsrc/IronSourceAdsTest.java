/*
 * Runs the IronSource bridge actions for rewarded video, interstitial, banner and SDK settings
 * through GleeHost, then checks answers, the order of ironsrc events, and state read back from
 * IronSource, IntegrationHelper and IronBannerAdvert. Each test launches first, and launch empties
 * the captured script lines, so event indices count from zero within each test. The methods helper
 * lists event names in order and checks that each name matches the method field of its first
 * event.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.dravitia.gleesdk.GleeHost;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdsTest {
    /** The names of the ironsrc events with that prefix, in order, each from its "method" field. */
    private static List<String> methods(String prefix) {
        List<String> result = new ArrayList<String>();
        for (String line : GleeHost.lines()) {
            if (line.startsWith("GleeBridge.onEvent(\"ironsrc:" + prefix)) {
                // The name runs from just after the first colon, the one in ironsrc:, up to the
                // next double quote. For a line starting
                // GleeBridge.onEvent("ironsrc:onBannerAdLoaded", this gives onBannerAdLoaded.
                String name = line.substring(line.indexOf(':') + 1, line.indexOf('"', line.indexOf(':')));
                // Only the first event of each name is checked, so a mismatch between the event
                // name and its method field fails here.
                assertEquals(name, JSON.parseObject(GleeHost.events("ironsrc:" + name).get(0)).getString("method"));
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Index 0 is the first reward event since launch, 1 the second.
     */
    private static String rewardedPlacement(int index) {
        return JSON.parseObject(GleeHost.events("ironsrc:onRewardedVideoAdRewarded").get(index))
                .getJSONObject("params").getString("placementName");
    }

    @Test
    public void rewardedVideoShowsTheKnownPlacementOrTheDefault() {
        GleeHost.launch();
        // Success answers differ by action: init and setRewardedVideoListener answer an empty
        // string, setInterstitialListener answers {}.
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.init", "{\"modules\":{\"REWARDED_VIDEO\":true}}")));
        assertEquals("example-ironsource-key", IronSource.getAppKey());
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.setRewardedVideoListener", "{}")));
        // Rewarded video reports available right after init and the listener, with no load call.
        assertEquals(true, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isRewardedVideoAvailable", "{}")).get("available"));

        GleeHost.call("ironsrc:IronSource.showRewardedVideo", "{\"placementName\":\"Home_Screen\"}");
        // One show gives seven events in this order. Availability turns false after the open and
        // true again after the close, as the two AvailabilityChanged entries read below confirm.
        assertEquals(Arrays.asList("onRewardedVideoAdOpened", "onRewardedVideoAvailabilityChanged", "onRewardedVideoAdStarted",
                "onRewardedVideoAdEnded", "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed",
                "onRewardedVideoAvailabilityChanged"), methods("onRewardedVideo"));
        assertEquals("Home_Screen", rewardedPlacement(0));
        List<String> availability = GleeHost.events("ironsrc:onRewardedVideoAvailabilityChanged");
        assertEquals(false, JSON.parseObject(availability.get(0)).getJSONObject("params").get("available"));
        assertEquals(true, JSON.parseObject(availability.get(1)).getJSONObject("params").get("available"));

        // An unrecognised placement name comes back on the second reward event as
        // DefaultRewardedVideo.
        GleeHost.call("ironsrc:IronSource.showRewardedVideo", "{\"placementName\":\"Unknown\"}");
        assertEquals("DefaultRewardedVideo", rewardedPlacement(1));
        assertEquals(true, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.loadRewardVideoAd", "{}")).get("available"));
    }

    @Test
    public void interstitialLoadsShowsOnceAndOnlyItsUnitIsInitialised() {
        GleeHost.launch();
        // Only INTERSTITIAL is requested, so rewarded video answers unavailable here.
        GleeHost.call("ironsrc:IronSource.init", "{\"modules\":{\"INTERSTITIAL\":true}}");
        assertEquals(false, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isRewardedVideoAvailable", "{}")).get("available"));
        assertEquals("{}", GleeHost.answer(GleeHost.call("ironsrc:IronSource.setInterstitialListener", "{}")));
        assertEquals(false, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isInterstitialReady", "{}")).get("available"));

        // A load emits only onInterstitialAdReady and makes isInterstitialReady true. A show then
        // appends opened, show-succeeded and closed, after which the ad is no longer ready.
        GleeHost.call("ironsrc:IronSource.loadInterstitial", "{}");
        assertEquals(Arrays.asList("onInterstitialAdReady"), methods("onInterstitial"));
        assertEquals(true, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isInterstitialReady", "{}")).get("available"));

        GleeHost.call("ironsrc:IronSource.showInterstitial", "{\"placementName\":\"Level_Complete\"}");
        assertEquals(Arrays.asList("onInterstitialAdReady", "onInterstitialAdOpened", "onInterstitialAdShowSucceeded",
                "onInterstitialAdClosed"), methods("onInterstitial"));
        assertEquals(false, GleeHost.answerJson(GleeHost.call("ironsrc:IronSource.isInterstitialReady", "{}")).get("available"));
    }

    @Test
    public void bannerIsPlacedLoadedHiddenAndRemoved() {
        Activity activity = GleeHost.launch().get();
        GleeHost.call("ironsrc:IronSource.init", "{\"modules\":{\"BANNER\":true}}");
        // createBanner puts the banner in the activity's content frame with bottom gravity, and
        // the style's y becomes the bottom margin: y 20 gives bottomMargin 20.
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.createBanner", "{\"style\":{\"y\":20}}")));
        IronSourceBannerLayout banner = IronBannerAdvert.INSTANCE.getBanner();
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(20, params.bottomMargin);

        GleeHost.call("ironsrc:banner.setBannerListener", "{}");
        GleeHost.call("ironsrc:IronSource.loadBanner", "{}");
        // With the banner listener set, one load emits exactly one onBannerAdLoaded event.
        assertEquals(Arrays.asList("onBannerAdLoaded"), methods("onBanner"));
        // The placement name is optional, so the script may send no data at all.
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.loadBanner", "")));
        // visible false gives View.INVISIBLE, which still keeps the banner's layout space.
        GleeHost.call("ironsrc:banner.setVisibility", "{\"visible\":false}");
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // destroyBanner detaches the view and clears the held banner. A later setBannerStyle with
        // y 70 still answers empty but leaves the detached banner's margin at 20.
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.destroyBanner", "{}")));
        assertNull(banner.getParent());
        assertNull(IronBannerAdvert.INSTANCE.getBanner());
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:banner.setBannerStyle", "{\"y\":70}")));
        assertEquals(20, params.bottomMargin);
    }

    @Test
    public void settingsReachTheSdk() {
        GleeHost.launch();
        // Each setting answers empty and is read back from the SDK class, and
        // validateIntegration's outcome is read through IntegrationHelper.getLastResult.
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.shouldTrackNetworkState", "{\"track\":true}")));
        assertTrue(IronSource.isTrackingNetworkState());
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IronSource.setAdaptersDebug", "{\"debug\":true}")));
        assertTrue(IronSource.isAdaptersDebug());
        assertEquals("", GleeHost.answer(GleeHost.call("ironsrc:IntegrationHelper.validateIntegration", "{}")));
        assertEquals(Boolean.TRUE, IntegrationHelper.getLastResult());
    }
}
