/*
 * Stand-in for the AdTiming SDK entry point: keeps the app key and activity given to init, answers
 * init on the main thread (onSuccess for an app key, onError without one), logs a config check and
 * posts work to the main thread. The ad service itself is not rebuilt; placements come from
 * AdConfigHelper.
 */
package com.aiming.mdt.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.aiming.mdt.sdk.shell.AdConfigHelper;

public final class AdtAds {
    private static String appKey;
    private static Activity activity;

    private AdtAds() {
    }

    public static void init(Activity activity, final String appKey, final Callback callback) {
        AdtAds.activity = activity;
        AdtAds.appKey = TextUtils.isEmpty(appKey) ? null : appKey;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdtAds.appKey != null)
                    callback.onSuccess();
                else
                    callback.onError("appKey is empty");
            }
        });
    }

    public static void checkConfig(Activity activity) {
        Log.i("AdtAds", "checkConfig appKey " + (appKey != null ? "set" : "missing") + ", activity "
                + (AdtAds.activity == activity ? "initialized" : "not initialized") + ", placements "
                + AdConfigHelper.getPlacementCount());
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
