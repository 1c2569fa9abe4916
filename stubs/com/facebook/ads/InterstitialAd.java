/*
 * Stand-in for the audience network's interstitial: a() loads, c() tells whether one is loaded,
 * d() shows it (displayed, impression, then dismissed as the user closes it), b() destroys it.
 * Listener calls come on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final f.AdState<InterstitialAdListener> state;

    public InterstitialAd(Context context, String placementId) {
        state = new f.AdState<InterstitialAdListener>(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        state.listener = listener;
    }

    public void a() {
        state.load(this, null);
    }

    public void b() {
        state.destroy();
    }

    public boolean c() {
        return state.loaded;
    }

    public boolean d() {
        return state.show(new Runnable() {
            @Override
            public void run() {
                state.listener.onInterstitialDisplayed(InterstitialAd.this);
                state.listener.onLoggingImpression(InterstitialAd.this);
                state.listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
