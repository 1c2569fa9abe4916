package com.dravitia.core;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game's run state as GleeActivity reports it: launch steps go to the event log, resume and
 * pause drive the engine and the online-time count, and the phone-state permission result commits
 * the activation.
 */
public class GleeStatus {
    /** Switches analytics off: AppsFlyer, Toutiao and Facebook events return early while it is set. */
    public static boolean disabled = false;

    public static void reportStep(int step, String name) {
        EventLogger.logEvent(step, name);
    }

    public static void resume() {
        // The surface view can be null; resuming it is then skipped, but the online timer starts
        // either way.
        Cocos2dxGLSurfaceView view = Cocos2dxHelper.getActivity().getGLSurfaceView();
        if (view != null)
            view.onResume();
        EventLogger.startOnlineTimer();
    }

    public static void pause() {
        // This mirrors resume: the view is paused if there is one, and the online timer stops
        // either way.
        Cocos2dxGLSurfaceView view = Cocos2dxHelper.getActivity().getGLSurfaceView();
        if (view != null)
            view.onPause();
        EventLogger.stopOnlineTimer();
    }

    /** The activation payload carries the IMEI, which can only be read once the permission is answered. */
    public static void onPhoneStatePermissionResult() {
        EventLogger.commitActivation();
    }
}
