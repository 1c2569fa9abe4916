/*
 * Checks GleeCore's Facebook photo share and Google achievements by answering, through the shadow
 * activity, the screens they start for result.
 */
package com.dravitia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.gleesdk.GleeHost;
import com.dravitia.res.GleeResources;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAndAchievementsTest {
    private static GleeActivity launch() {
        GleeActivity act = GleeHost.launch().get();
        while (shadowOf(act).getNextStartedActivityForResult() != null) ; // the launch's permission requests
        return act;
    }

    private static void finish(GleeActivity act, Intent screen, int resultCode, Intent data) {
        // Idling runs the callbacks the result posts, such as toasts, before the assertions.
        shadowOf(act).receiveResult(screen, resultCode, data);
        GleeHost.idle();
    }

    @Test
    public void facebookShareShowsPhotoAndReportsCancelAndError() {
        GleeActivity act = launch();
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        GleeCore.getInstance().doFacebookShare(photo);
        Intent screen = shadowOf(act).getNextStartedActivityForResult().intent;
        // The bitmap passed in reaches the share screen as the same object in the photos extra,
        // and cancelling shows the cancel toast.
        assertSame(photo, screen.getParcelableArrayListExtra("photos").get(0));
        finish(act, screen, Activity.RESULT_CANCELED, null);
        assertEquals("Share cancel", ShadowToast.getTextOfLatestToast());

        GleeCore.getInstance().doFacebookShare(photo);
        screen = shadowOf(act).getNextStartedActivityForResult().intent;
        // RESULT_OK carrying a share error still shows the error toast.
        finish(act, screen, Activity.RESULT_OK, com.facebook.share.widget.ShareDialog.shareError("denied"));
        assertEquals(act.getString(GleeResources.StringRes.facebook_share_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void achievementsUnlockOnlyWhileSignedIn() {
        GleeActivity act = launch();
        Player player = new Player("g-1", "Ann");
        // An unlock made before sign-in is not kept: after signing in, first-win stays locked
        // until it is unlocked again, and once the login record is cleared a new unlock has no
        // effect.
        GleeCore.getInstance().achievementUnlock("first-win");
        GleeCore.getInstance().onGoogleLoginBtnClick();
        // Idling lets the login click start its sign-in screen.
        GleeHost.idle();
        Intent screen = shadowOf(act).getNextStartedActivityForResult().intent;
        finish(act, screen, Activity.RESULT_OK, GoogleApiClient.signInResult(player, "ann@example.com"));
        assertFalse(player.isUnlocked("first-win"));

        GleeCore.getInstance().achievementUnlock("first-win");
        assertTrue(player.isUnlocked("first-win"));
        GleeCore.getInstance().clearGoogleLoginRecord();
        GleeCore.getInstance().achievementUnlock("second-win");
        assertFalse(player.isUnlocked("second-win"));
    }
}
