/*
 * Tests AdEventFactory and AdListBuilder against a placement config loaded from JSON, with a
 * MockWebServer answering the campaign, icon and image requests. Every callback reaches one
 * Listener, which appends a string to got. Tests compare whole lists, so both which callbacks ran
 * and their order are checked. Campaign and image fetches finish off the main thread, so await
 * polls the main looper until the wanted entry appears.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.dravitia.gleesdk.GleeHost;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEventFactoryTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Callback strings in arrival order, reset by the new test instance each test.
     */
    private final List<String> got = new ArrayList<>();
    private final Listener listener = new Listener();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The check for e1 must come before the general campaign prefix, or e1 would get
                // the full campaign instead of an empty body.
                if (request.getPath().startsWith("/campaign?pid=e1"))
                    return new MockResponse();
                // Other campaign requests get a campaign whose icon and image URLs point back at
                // this server. Any other path, such as /icon or /image, gets its own path as the
                // body.
                if (request.getPath().startsWith("/campaign"))
                    return new MockResponse().setBody("{\"campaignId\":\"c7\",\"title\":\"Tower\",\"iconUrl\":\""
                            + server.url("/icon") + "\",\"imageUrl\":\"" + server.url("/image")
                            + "\",\"clickUrl\":\"https://example.com/c7\"}");
                return new MockResponse().setBody(request.getPath());
            }
        });
        // The server is started before server.url is used in the config below.
        server.start();
        activity = GleeHost.launch().get();
        // Placement b1 has one facebook entry, and n1 has a facebook entry with an empty key ahead
        // of a type "0" entry. i1 has no entries but a fallback, v1 has three entries, e1 has two,
        // and h1 has no fields at all.
        AdConfigHelper.load("{\"campaignUrl\":\"" + server.url("/campaign") + "\",\"placements\":["
                + "{\"id\":\"b1\",\"mps\":[{\"type\":\"2\",\"key\":\"FB_B\"}]},"
                + "{\"id\":\"n1\",\"type\":1,\"mps\":[{\"type\":\"2\",\"key\":\"\"},{\"type\":\"0\"}]},"
                + "{\"id\":\"i1\",\"mps\":[],\"fallback\":[{\"type\":\"2\",\"key\":\"FB_I\"}]},"
                + "{\"id\":\"v1\",\"type\":2,\"mps\":[{\"type\":\"0\"},{\"type\":\"3\",\"key\":\"x\"},{\"type\":\"2\",\"key\":\"FB_V\"}]},"
                + "{\"id\":\"e1\",\"type\":1,\"mps\":[{\"type\":\"0\"},{\"type\":\"2\",\"key\":\"FB_N\"}]},"
                + "{\"id\":\"h1\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void await(String event) throws InterruptedException {
        // At most 500 rounds of idling and a 10 ms sleep, about five seconds, before asserting
        // with the whole list in the message.
        for (int i = 0; i < 500 && !got.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(got + " lacks " + event, got.contains(event));
    }

    @Test
    public void bannerUnknownPlacementFailsAndFacebookBannerShowsInContainer() {
        FrameLayout container = new FrameLayout(activity);
        // The unknown placement gives null but also reports "fail 2003", which is why the expected
        // list starts with it.
        assertNull(AdEventFactory.getInstance().createBannerAd(container, "nope", listener));
        IBannerEvent banner = AdEventFactory.getInstance().createBannerAd(container, "b1", listener);
        assertTrue(banner instanceof FacebookBannerAd);
        banner.loadAndShow(activity, 320, 50);
        GleeHost.idle();
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(Arrays.asList("fail 2003", "ready"), got);
    }

    @Test
    public void timingBannerShowsCampaignOpensItOnTapAndFailsOnEmptyCampaign() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // h1 has no entries and yields a TimingBannerAd, whose image fetch runs off the main
        // thread, hence await.
        IBannerEvent banner = AdEventFactory.getInstance().createBannerAd(container, "h1", listener);
        assertTrue(banner instanceof TimingBannerAd);
        banner.loadAndShow(activity, 320, 50);
        await("ready");
        ImageView shown = (ImageView) container.getChildAt(0);
        assertNotNull(shown.getDrawable());
        // Tapping the image starts an activity on the campaign click URL.
        shown.performClick();
        assertEquals("https://example.com/c7", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // For e1 the server sends an empty body, and this banner reports "fail 2002" instead of
        // ready.
        AdEventFactory.getInstance().createBannerAd(container, "e1", listener).loadAndShow(activity, 320, 50);
        await("fail 2002");
        assertEquals(Arrays.asList("ready", "click", "fail 2002"), got);
    }

    @Test
    public void nativeFallsThroughToCampaignWithBothImagesAndClickOpensIt() throws Exception {
        INativeEvent ad = AdEventFactory.getInstance().createNativeAd(activity, "n1", listener);
        assertTrue(ad instanceof AdEventCallback);
        ad.loadAd();
        await("ready Tower");
        List<String> paths = new ArrayList<>();
        // getRequestCount counts all requests so far, and takeRequest returns them in arrival
        // order. The campaign request must come first, carrying the placement id and a 1200 by 627
        // size.
        for (int i = server.getRequestCount(); i > 0; i--)
            paths.add(server.takeRequest().getPath());
        assertEquals("/campaign?pid=n1&w=1200&h=627", paths.get(0));
        assertTrue(paths.containsAll(Arrays.asList("/icon", "/image")));
        ((View) ad.createNativeView(activity)).performClick();
        assertEquals(Arrays.asList("ready Tower", "click Tower"), got);
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/c7", opened.getDataString());
    }

    @Test
    public void nativeWithEmptyHouseCampaignFailsOverToNextNetwork() throws Exception {
        // For e1 the empty campaign leads to the facebook entry, which reports ready with FB_N as
        // its title. The listener hears no failure for the empty campaign.
        AdEventFactory.getInstance().createNativeAd(activity, "e1", listener).loadAd();
        await("ready FB_N");
        assertEquals(Arrays.asList("ready FB_N"), got);
    }

    @Test
    public void interstitialFromFallbackLoadsShowsAndCloses() {
        // i1 has no entries, so the interstitial is built from its fallback. After show, close
        // follows ready and isReady turns false.
        IInterstitialEvent ad = AdEventFactory.getInstance().createInterstitialAd(activity, "i1", listener);
        assertTrue(ad instanceof AdCallback);
        ad.loadAd();
        GleeHost.idle();
        assertTrue(ad.isReady());
        ad.show();
        GleeHost.idle();
        assertEquals(Arrays.asList("ready", "close"), got);
        assertTrue(!ad.isReady());
    }

    @Test
    public void interactiveLoadsHouseCampaignAndShowOpensIt() throws Exception {
        // As with banners, the unknown placement gives null and reports "fail 2003" before the
        // house campaign's ready.
        assertNull(AdEventFactory.getInstance().createInteractiveAd(activity, "nope", listener));
        IInteractiveEvent ad = AdEventFactory.getInstance().createInteractiveAd(activity, "h1", listener);
        assertTrue(ad instanceof HouseRequest);
        ad.loadAd();
        await("ready");
        ad.show(activity);
        assertEquals("https://example.com/c7", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("fail 2003", "ready"), got);
    }

    @Test
    public void buildersSkipUnavailableNetworksKeepOrderAndUseFallback() {
        AdListBuilder builder = AdListBuilder.getInstance();
        // Of v1's three entries only two slots come back, and the facebook slot keeps index 2, its
        // position in the config.
        List<BaseAd2Slot> slots = builder.buildAdsById(activity, "v1", AdListener.getInstance());
        assertEquals(2, slots.size());
        assertTrue(slots.get(0) instanceof EmptySlotItem);
        assertTrue(slots.get(1) instanceof FacebookRewardedVideo);
        assertEquals(2, slots.get(1).getIndex());
        // n1 gives null from buildAdsById, while buildSortedAds returns its facebook item first
        // and the native event second.
        assertNull(builder.buildAdsById(activity, "n1", AdListener.getInstance()));
        AdEventCallback nativeAd = new AdEventCallback(activity, AdConfigHelper.getPById("n1"), listener);
        List<BaseAdItem> items = builder.buildSortedAds(activity, AdConfigHelper.getPById("n1"), nativeAd);
        assertTrue(items.get(0) instanceof FacebookNativeEvent);
        assertTrue(items.get(1) instanceof NativeAdEvent);
        // i1's fallback yields one FacebookInterstitial, and h1, having no entries, gives null
        // from buildSortedAds.
        List<AdBase> inters = builder.buildAdsForRequest(activity, AdConfigHelper.getPById("i1"),
                new AdCallback(activity, AdConfigHelper.getPById("i1"), listener));
        assertEquals(1, inters.size());
        assertTrue(inters.get(0) instanceof FacebookInterstitial);
        assertNull(builder.buildSortedAds(activity, AdConfigHelper.getPById("h1"), nativeAd));

        // A video built without a listener and shown before it loaded has no one to tell.
        new FacebookRewardedVideo(activity, "FB_V", true, null).showAd(activity);
        // Nothing is asserted here: the test fails only if showAd or the idle throws.
        GleeHost.idle();
    }

    /**
     * The overloads that take AdInfo append the title, so "ready Tower" and plain "ready" show
     * which callback ran.
     */
    private class Listener implements BannerAdListener, NativeAdListener, InterstitialAdListener, InteractiveAdListener {
        public void onADReady() {
            got.add("ready");
        }

        public void onADReady(AdInfo info) {
            got.add("ready " + info.getTitle());
        }

        public void onADClick() {
            got.add("click");
        }

        public void onADClick(AdInfo info) {
            got.add("click " + info.getTitle());
        }

        public void onADClose() {
            got.add("close");
        }

        public void onADFail(String msg) {
            got.add("fail " + msg);
        }
    }
}
