/*
 * Launches GleeActivity, or Game, which records its hooks, and checks the content layout, the exit
 * dialog on back press, the static engine callbacks and how the bridge treats an unknown action.
 * Step indexes are read from a MockWebServer in posting order, so each callback can be matched to
 * the next step posted.
 */
package com.dravitia.gleesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dravitia.core.GleeStatus;
import com.dravitia.res.GleeResources;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Issue 2: GleeActivity as the host launches it, its back press and the engine's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class GleeActivityTest {
    /**
     * Serves both the log and account urls, answering only from the responses queued for each
     * launch.
     */
    private final MockWebServer logServer = new MockWebServer();

    /** A game's activity: it sets a launching view before the launch and records the hooks. */
    public static class Game extends GleeActivity {
        View launching;
        boolean loaded;
        int[] progress;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so it is in place when the activity builds its content;
            // the test then finds it above the GL view.
            launching = new View(this);
            setLaunchingView(launching);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onLoadingComplete() {
            loaded = true;
        }

        @Override
        protected void onLoadingProgress(int completedTasks, int totalTasks) {
            progress = new int[] {completedTasks, totalTasks};
        }
    }

    @After
    public void tearDown() throws Exception {
        logServer.shutdown();
    }

    private Game launchWithLog() {
        // Eight empty responses are queued before the launch starts posting.
        for (int i = 0; i < 8; i++)
            logServer.enqueue(new MockResponse());
        GleeHost.setMeta("LOG_URL", logServer.url("/").toString());
        GleeHost.setMeta("ACCOUNT_URL", logServer.url("/").toString());
        return GleeHost.launch(Game.class).get();
    }

    private int nextStep() throws InterruptedException {
        // Requests are read in arrival order; a request to any other path fails the test instead
        // of being skipped.
        RecordedRequest request = logServer.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/log/commonCommit", request.getPath());
        return JSON.parseObject(request.getBody().readUtf8()).getJSONObject("data").getIntValue("index");
    }

    @Test
    public void launchShowsTheGameUnderTheLaunchingViewAndReportsStepOne() throws Exception {
        Game game = launchWithLog();
        // The launched activity is both Cocos2dxHelper's activity and GleeActivity.instance. The
        // running GL view is child 0 of the content frame, and the launching view is child 1.
        assertSame(game, Cocos2dxHelper.getActivity());
        assertSame(game, GleeActivity.instance);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(game.launching, content.getChildAt(1));
        assertFalse(game.getGLSurfaceView().isPaused());
        assertEquals(1, nextStep());
    }

    @Test
    public void backPressAsksBeforeFinishing() {
        GleeActivity activity = GleeHost.launch().get();
        // Each back press shows a new dialog; its negative button leaves the activity running, and
        // its positive button finishes it.
        activity.onBackPressed();
        GleeHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(GleeResources.StringRes.exit_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(GleeResources.StringRes.exit_dialog_message), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(GleeResources.StringRes.exit_dialog_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GleeHost.idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        GleeHost.idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(GleeResources.StringRes.exit_dialog_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GleeHost.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineCallbacksReportStepsAndReachTheHooks() throws Exception {
        Game game = launchWithLog();
        assertEquals(1, nextStep());
        // GleeStatus.pause pauses the GL view; the check-update callback then posts step 2 and
        // resumes it.
        GleeStatus.pause();
        assertTrue(game.getGLSurfaceView().isPaused());

        GleeActivity.onCheckUpdateCallback();
        assertEquals(2, nextStep());
        assertFalse(game.getGLSurfaceView().isPaused());
        // Each callback posts the next step index, 3 and then 4.
        GleeActivity.onFileListDownloadCompleteCallback();
        assertEquals(3, nextStep());
        // The loading hooks run on the main thread, so the host is idled before they are checked.
        GleeActivity.onLoadingCompleteCallback();
        GleeHost.idle();
        assertEquals(4, nextStep());
        assertTrue(game.loaded);
        GleeActivity.onLoadingProgressCallback(3, 10);
        GleeHost.idle();
        assertEquals(3, game.progress[0]);
        assertEquals(10, game.progress[1]);

        // Hiding fades the view out: after 300 ms of looper time it is gone at alpha 0, and the
        // activity holds no reference to it.
        game.hideLaunchingView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, game.launching.getVisibility());
        assertEquals(0f, game.launching.getAlpha(), 0f);
        assertNull(game.mLaunchingView);
    }

    @Test
    public void anUnregisteredActionIsLoggedAndNotAnswered() {
        GleeHost.launch();
        // With nothing registered under this name, the bridge logs a warning naming the action and
        // sends no answer.
        int id = GleeHost.call("nobody:registered", "{}");
        assertNull(GleeHost.answer(id));
        assertTrue(ShadowLog.getLogsForTag("GleeBridge").get(0).msg.contains("nobody:registered"));
    }
}
