/*
 * Launches GleeActivity against a MockWebServer and checks what the event logger posts: launch
 * steps to /log/commonCommit, the account activation and its retry, online-time reports and device
 * ids. next reads posted bodies in arrival order and drops any that don't match, so each check
 * waits for its own entry whatever else was sent. The online timer is a static field and
 * glee.onlineLoopTime is a process-wide property, so tearDown clears both.
 */
package com.dravitia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.gleesdk.GleeHost;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 3: the event log's launch steps, activation, online time and device ids. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    /**
     * Answers every request with an empty 200, however many are sent, so no responses need
     * queueing.
     */
    private static final Dispatcher OK = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            return new MockResponse();
        }
    };
    /**
     * The retry test replaces this with a new server on the same port, so tearDown shuts down
     * whichever one is current.
     */
    private MockWebServer server = server();

    private static MockWebServer server() {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(OK);
        return server;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("glee.onlineLoopTime");
        // A timer left running would keep posting after its test ends.
        if (EventLogger.onlineTimer != null)
            EventLogger.onlineTimer.cancel();
        server.shutdown();
    }

    private ActivityController<GleeActivity> launch() {
        // With these urls, steps go to /log/commonCommit and the activation goes to
        // /account/user/activation.
        GleeHost.setMeta("LOG_URL", server.url("/").toString());
        GleeHost.setMeta("LOG_APP_ID", "app7");
        GleeHost.setMeta("ACCOUNT_URL", server.url("/account").toString());
        return GleeHost.launch();
    }

    /** The next body posted to path; for the log, the next one with that eventId. */
    private JSONObject next(String path, int eventId) throws InterruptedException {
        // With eventId 0 the first post to path matches; ten seconds with no request at all fails
        // the test.
        while (true) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("nothing posted to " + path, request);
            JSONObject body = JSON.parseObject(request.getBody().readUtf8());
            if (request.getPath().equals(path) && (eventId == 0 || body.getJSONObject("data").getIntValue("eventId") == eventId))
                return body;
        }
    }

    /** Answers the launch's phone-state permission request, granted, as the device does. */
    private static void grantPhoneState(GleeActivity activity) {
        // Grants what the launch asked for in the shadow application, then reports a single
        // GRANTED result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void launchStepsArePostedOnlyWithALogUrl() throws Exception {
        launch();
        JSONObject step = next("/log/commonCommit", 1);
        // The first launch step has point 404 and index 1, marks a new install, and carries the
        // install time and game device id that GleeCore reports.
        assertEquals(404, step.getIntValue("point"));
        assertTrue(step.containsKey("t"));
        JSONObject data = step.getJSONObject("data");
        assertEquals(1, data.getIntValue("index"));
        assertEquals("启动激活", data.getString("eventName"));
        assertEquals("app7", data.getString("appId"));
        assertTrue(data.getBooleanValue("isNewInstall"));
        assertEquals(GleeCore.getInstallTime(), data.getLongValue("installTime"));
        assertEquals(GleeCore.getGameDeviceId(), data.getJSONObject("systemInfo").getString("gameDeviceId"));
        // The check-update callback posts the second step, still with eventId 1 but with index 2.
        GleeActivity.onCheckUpdateCallback();
        assertEquals(2, next("/log/commonCommit", 1).getJSONObject("data").getIntValue("index"));

        // Without LOG_URL, a new launch and callback post nothing within half a second.
        GleeHost.setMeta("LOG_URL", null);
        GleeHost.launch();
        GleeActivity.onCheckUpdateCallback();
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void phoneStateAnswerCommitsTheActivation() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The activation's imei field must begin with this value followed by a semicolon.
        shadowOf(phone).setImei("356938035643809");
        GleeActivity activity = launch().get();
        // The activation is posted only after the permission answer, and only once.
        grantPhoneState(activity);
        JSONObject body = next("/account/user/activation", 0);
        assertEquals("app7", body.getString("appId"));
        JSONObject data = body.getJSONObject("data");
        assertEquals(GleeCore.getInstallTime(), data.getLongValue("installTime"));
        assertTrue(data.getJSONObject("clientSystemInfo").getString("imei").startsWith("356938035643809;"));
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void failedActivationIsSentAgainFiveSecondsLater() throws Exception {
        String url = server.url("/").toString();
        int port = server.getPort();
        // The server is shut down so the first activation fails; its url and port are kept so it
        // can be restarted.
        server.shutdown();
        GleeHost.setMeta("LOG_URL", url);
        GleeHost.setMeta("ACCOUNT_URL", url);
        GleeActivity activity = GleeHost.launch().get();
        grantPhoneState(activity);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits up to 500 × 10 ms for the failed send, which happens off the main thread, to post
        // work to the main looper, then runs that work; the five-second wait is counted on the
        // looper's clock from here.
        for (int i = 0; i < 500 && main.isIdle(); i++)
            Thread.sleep(10);
        main.idle();
        server = server();
        server.start(port);
        // At 4.9 s nothing is sent; 100 ms more reaches 5 s, and the retry goes to
        // /user/activation, since ACCOUNT_URL is the root, carrying the body first logged under
        // commitActive.
        main.idleFor(Duration.ofMillis(4900));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        main.idleFor(Duration.ofMillis(100));
        RecordedRequest retry = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/activation", retry.getPath());
        assertEquals(ShadowLog.getLogsForTag("commitActive").get(0).msg, retry.getBody().readUtf8());
    }

    @Test
    public void onlineTimeCountsOnlyWhileResumed() throws Exception {
        // A loop time of 1 starts the count; its first report, eventId 10, carries 5.
        System.setProperty("glee.onlineLoopTime", "1");
        ActivityController<GleeActivity> controller = launch();
        assertEquals(5, next("/log/commonCommit", 10).getJSONObject("data").getIntValue("eventLongValue"));
        controller.pause();
        assertTrue(controller.get().getGLSurfaceView().isPaused());
        // The sleeps are real time: while paused, elapsedCount holds for 1.5 s, and after resume
        // it moves within 1.5 s.
        Thread.sleep(200);
        int counted = EventLogger.elapsedCount;
        Thread.sleep(1500);
        assertEquals(counted, EventLogger.elapsedCount);
        controller.resume();
        assertFalse(controller.get().getGLSurfaceView().isPaused());
        Thread.sleep(1500);
        assertNotEquals(counted, EventLogger.elapsedCount);
    }

    @Test
    public void reportIntervalDoublesUpToTheLoopTime() throws Exception {
        launch();
        // With the property cleared, the loop time is 0.
        assertNull("loop time 0 starts no count", EventLogger.onlineTimer);
        System.setProperty("glee.onlineLoopTime", "1");
        launch();
        assertEquals(5, EventLogger.nextReportInterval);
        // Each row is {interval, interval after one report}. Setting elapsedCount one short of the
        // interval makes the next tick report it, and then the interval doubles up to 60: 5
        // becomes 10, 40 becomes 60 rather than 80, and 60 stays 60.
        int[][] intervals = {{5, 10}, {40, 60}, {60, 60}};
        for (int[] interval : intervals) {
            // The timer is stopped while the fields are set and restarted so it picks them up.
            EventLogger.stopOnlineTimer();
            EventLogger.nextReportInterval = interval[0];
            EventLogger.elapsedCount = interval[0] - 1;
            EventLogger.startOnlineTimer();
            assertEquals(interval[0], next("/log/commonCommit", 10).getJSONObject("data").getIntValue("eventLongValue"));
            assertEquals(interval[1], EventLogger.nextReportInterval);
        }
    }

    @Test
    public void deviceIdsAreKeptAcrossLaunches() throws Exception {
        launch();
        JSONObject first = next("/log/commonCommit", 1).getJSONObject("data");
        // A minute of looper time runs the first launch's pending work before the second launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        launch();
        JSONObject second = next("/log/commonCommit", 1).getJSONObject("data");
        assertTrue(first.getBooleanValue("isNewInstall"));
        assertFalse(second.getBooleanValue("isNewInstall"));
        assertEquals(first.getLongValue("installTime"), second.getLongValue("installTime"));
        String id = first.getJSONObject("systemInfo").getString("gameDeviceId");
        // gameDeviceId is the device id with more appended. It and installTime survive the second
        // launch, which is no longer a new install.
        assertTrue(id.startsWith(GleeCore.getDeviceId()) && id.length() > GleeCore.getDeviceId().length());
        assertEquals(id, second.getJSONObject("systemInfo").getString("gameDeviceId"));
    }
}
