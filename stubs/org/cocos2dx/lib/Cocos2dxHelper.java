/*
 * Stand-in for the Cocos2d-x engine's helper: it holds the engine's activity and runs tasks on the
 * engine's GL thread, which in this stand-in is the main thread (there is no renderer thread).
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static Cocos2dxActivity sActivity;

    static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static Cocos2dxActivity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
