/*
 * Stand-in for the audience network's interstitial: a() loads, c() tells whether one is loaded,
 * d() shows it (displayed, impression, then dismissed as the user closes it), b() destroys it.
 * Listener calls come on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        f.post(new Runnable() {
            @Override
            public void run() {
                AdError error = destroyed ? new AdError(1003, "Ad destroyed") : f.check(placementId);
                loaded = error == null;
                if (error != null)
                    listener.onError(InterstitialAd.this, error);
                else
                    listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public void b() {
        destroyed = true;
        loaded = false;
    }

    public boolean c() {
        return loaded;
    }

    public boolean d() {
        if (!loaded)
            return false;
        loaded = false;
        f.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
