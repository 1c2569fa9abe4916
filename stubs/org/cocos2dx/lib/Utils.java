/*
 * Stand-in for the Cocos2d-x engine's Utils: hides the navigation bar for the game's full screen.
 */
package org.cocos2dx.lib;

import android.view.View;

public class Utils {
    public static void hideVirtualButton() {
        final Cocos2dxActivity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }
}
