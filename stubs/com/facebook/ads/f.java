/*
 * Stand-in for the audience network's initializer: init marks the network ready; the stand-in's ads
 * load only after it, and answer their listeners on the main looper. Nothing goes over the network.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class f {
    private static Context context;

    private f() {
    }

    public static void a(Context context) {
        f.context = context.getApplicationContext();
    }

    /** Why a load for this placement can't be served, or null when it can. */
    static AdError check(String placementId) {
        if (context == null)
            return new AdError(1002, "Audience network not initialized");
        if (TextUtils.isEmpty(placementId))
            return new AdError(1001, "No fill: empty placement id");
        return null;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
