/*
 * Checks that analytics actions called through the bridge reach every tracking library, and that
 * launch configures those libraries from meta keys. received snapshots all recorded events as
 * strings. This shows that a round with GleeStatus.disabled set, and a malformed call, add
 * nothing.
 */
package com.dravitia.gleesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.dravitia.core.GleeStatus;
import com.facebook.appevents.AppEventsLogger;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.tapjoy.Tapjoy;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Each row is an action name and its JSON argument; the same five rows are sent in both
     * rounds.
     */
    private static final String[][] CALLS = {
            {"AppsFlyerSDK:logCustomEvent", "{\"key\":\"level_up\",\"params\":{\"lv\":\"3\"}}"},
            {"AppsFlyerSDK:logLogin", "{\"type\":\"facebook\",\"userId\":\"u1\"}"},
            {"AppsFlyerSDK:logRegister", "{\"type\":\"google\"}"},
            {"AppsFlyerSDK:logRequestPay", "{\"id\":\"gem1\",\"price\":6.99,\"count\":2,\"currency\":\"USD\"}"},
            {"AppsFlyerSDK:logPurchased", "{\"id\":\"gem1\",\"revenue\":5.5,\"price\":6.99,\"count\":2,\"currency\":\"USD\"}"},
    };

    /** Everything the analytics services hold, as one string per service. */
    private static String[] received() {
        // Any new entry in any of the four lists changes the joined snapshot.
        return new String[]{AppEventsLogger.getLogged().toString(), AppsFlyerLib.getInstance().getEvents().toString(),
                com.ss.android.common.d.a_2.getEvents().toString(), com.ss.android.common.d.b.getEvents().toString()};
    }

    @Test
    public void eventsReachEveryServiceUnlessDisabled() {
        GleeHost.launch();
        // Facebook events logged during launch are skipped by taking the sublist from this point
        // on.
        int fbBefore = AppEventsLogger.getLogged().size();
        for (String[] call : CALLS)
            GleeHost.call(call[0], call[1]);

        List<AppEventsLogger.Event> fb = AppEventsLogger.getLogged().subList(fbBefore, AppEventsLogger.getLogged().size());
        // There is one Facebook event per call, in order: the custom key keeps its own name, and
        // the rest map to standard event names.
        assertEquals("[level_up, fb_mobile_login, fb_mobile_complete_registration, fb_mobile_initiated_checkout, fb_mobile_purchase]",
                fb.stream().map(e -> e.name).collect(Collectors.toList()).toString());
        assertEquals("3", fb.get(0).parameters.getString("lv"));
        assertEquals("google", fb.get(2).parameters.getString("fb_registration_method"));
        // The checkout's valueToSum is the price, 6.99, and the purchase's count of 2 becomes
        // fb_num_items.
        assertEquals(6.99, fb.get(3).valueToSum, 0);
        assertEquals(2, fb.get(4).parameters.getInt("fb_num_items"));

        List<AppsFlyerLib.Event> af = AppsFlyerLib.getInstance().getEvents();
        assertEquals("[level_up, af_login, af_complete_registration, af_initiated_checkout, af_purchase]", af.stream().map(e -> e.name).collect(Collectors.toList()).toString());
        assertEquals("3", af.get(0).values.get("lv"));
        assertEquals("facebook", af.get(1).values.get("loginType"));
        assertEquals("google", af.get(2).values.get("af_registration_method"));
        assertEquals("gem1", af.get(3).values.get("af_content_id"));
        // AppsFlyer's purchase keeps revenue 5.5 and price 6.99 as separate values.
        assertEquals(5.5, af.get(4).values.get("af_revenue"));
        assertEquals(6.99, af.get(4).values.get("af_price"));

        assertEquals("[level_up {\"lv\":\"3\"}]", com.ss.android.common.d.a_2.getEvents().toString());
        List<com.alibaba.fastjson.JSONObject> toutiao = com.ss.android.common.d.b.getEvents();
        // Only the last two entries are checked: the login, and the purchase, whose
        // currency_amount is 6 for a price of 6.99.
        assertEquals("{\"event\":\"log_in\",\"method\":\"facebook\",\"is_success\":true}", toutiao.get(toutiao.size() - 2).toJSONString());
        assertEquals("gem1", toutiao.get(toutiao.size() - 1).getString("content_id"));
        assertEquals("USD", toutiao.get(toutiao.size() - 1).getString("currency"));
        assertEquals(6, toutiao.get(toutiao.size() - 1).getIntValue("currency_amount"));

        String[] before = received();
        // disabled is cleared before the malformed call, so that call adds nothing because its
        // JSON is cut short, not because of the flag.
        GleeStatus.disabled = true;
        for (String[] call : CALLS)
            GleeHost.call(call[0], call[1]);
        GleeStatus.disabled = false;
        GleeHost.call("AppsFlyerSDK:logCustomEvent", "{\"key\":");
        assertEquals(String.join("|", before), String.join("|", received()));
    }

    @Test
    public void launchStartsTrackingAndReadsInstallAndWakeUpData() {
        ActivityController<GleeActivity> controller = GleeHost.launch();
        // Launch configures both trackers from meta keys, connects Tapjoy and fetches install
        // data.
        assertEquals("example-tapjoy-key", Tapjoy.getSdkKey());
        assertTrue(Tapjoy.isConnected());
        assertEquals("example-appsflyer-key", AppsFlyerLib.getInstance().getDevKey());
        assertEquals(100001, com.ss.android.common.applog.b.getConfig().getAppId());
        assertNotNull(OpenInstall.getInstallData());

        // A view link delivered to the running activity is recorded as a wake-up once the host
        // idles; the first wake-up is matched against the link's channelCode and room.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("glee://open?channelCode=ch7&room=42")));
        GleeHost.idle();
        AppData wakeUp = OpenInstall.getWakeUps().get(0);
        assertEquals("ch7", wakeUp.a());
        assertEquals("{\"room\":\"42\"}", wakeUp.b());
    }

    @Test
    public void withoutKeysNeitherTrackerStarts() {
        // With both keys removed, neither tracker gets a key, connects or tracks.
        GleeHost.setMeta("TAP_JOY_SDK_KEY", null);
        GleeHost.setMeta("APPS_FLYER_KEY", null);
        GleeHost.launch();
        assertNull(Tapjoy.getSdkKey());
        assertFalse(Tapjoy.isConnected());
        assertFalse(AppsFlyerLib.getInstance().isTracking());
    }
}
