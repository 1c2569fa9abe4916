/*
 * Stand-in for the audience network's rewarded video: loadAd() loads, isAdLoaded() tells whether
 * one is loaded, show() plays it (impression, completed, closed) and uses it up, destroy() ends it.
 * Listener calls come on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final AudienceNetworkAds.AdState<RewardedVideoAdListener> state;

    public RewardedVideoAd(Context context, String placementId) {
        state = new AudienceNetworkAds.AdState<RewardedVideoAdListener>(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        state.listener = listener;
    }

    public void loadAd() {
        state.load(this, null);
    }

    public boolean isAdLoaded() {
        return state.loaded;
    }

    public boolean show() {
        return state.show(new Runnable() {
            @Override
            public void run() {
                // Completed and closed follow at once here; the real ones wait for the video and
                // the user.
                state.listener.onLoggingImpression(RewardedVideoAd.this);
                state.listener.onRewardedVideoCompleted();
                state.listener.onRewardedVideoClosed();
            }
        });
    }

    public void destroy() {
        state.destroy();
    }
}
