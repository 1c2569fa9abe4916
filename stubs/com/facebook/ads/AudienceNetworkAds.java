/*
 * Stand-in for the audience network's initializer: initialize marks the network ready; the stand-in's ads
 * load only after it, and answer their listeners on the main looper. Nothing goes over the network.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AudienceNetworkAds {
    private static Context context;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        AudienceNetworkAds.context = context.getApplicationContext();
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

    /** What each of the stand-in's ads keeps: its placement, its listener, whether it is loaded or destroyed. */
    static final class AdState<L extends AdListener> {
        final String placementId;
        L listener;
        boolean loaded;
        private boolean destroyed;

        AdState(String placementId) {
            this.placementId = placementId;
        }

        /** Loads on the main looper: the listener, when set, hears onAdLoaded (then afterLoaded, if any) or onError. */
        void load(final Ad ad, final Runnable afterLoaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    AdError error = destroyed ? new AdError(1003, "Ad destroyed") : check(placementId);
                    loaded = error == null;
                    if (listener == null)
                        return;
                    if (error != null) {
                        listener.onError(ad, error);
                    } else {
                        listener.onAdLoaded(ad);
                        if (afterLoaded != null)
                            afterLoaded.run();
                    }
                }
            });
        }

        /** Uses up the loaded ad and plays its screen on the main looper; false when none is loaded. */
        boolean show(Runnable screen) {
            if (!loaded)
                return false;
            loaded = false;
            post(screen);
            return true;
        }

        void destroy() {
            destroyed = true;
            loaded = false;
        }
    }
}
