/*
 * Stand-in for the audience network's interstitial: show() plays a loaded one (displayed,
 * impression, then dismissed as the user closes it). Listener calls come on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final AudienceNetworkAds.AdState<InterstitialAdListener> state;

    public InterstitialAd(Context context, String placementId) {
        state = new AudienceNetworkAds.AdState<InterstitialAdListener>(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        state.listener = listener;
    }

    public void loadAd() {
        state.load(this, null);
    }

    public void destroy() {
        state.destroy();
    }

    public boolean isAdLoaded() {
        return state.loaded;
    }

    public boolean show() {
        return state.show(new Runnable() {
            @Override
            public void run() {
                // Dismissed follows at once here; the real one waits for the user to close the ad.
                state.listener.onInterstitialDisplayed(InterstitialAd.this);
                state.listener.onLoggingImpression(InterstitialAd.this);
                state.listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
