/*
 * Stand-in for the audience network's rewarded video: loadAd() loads, isAdLoaded() tells whether
 * one is loaded, show() plays it (impression, completed, closed) and uses it up, destroy() ends it.
 * Listener calls come on the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        f.post(new Runnable() {
            @Override
            public void run() {
                AdError error = destroyed ? new AdError(1003, "Ad destroyed") : f.check(placementId);
                loaded = error == null;
                if (error != null)
                    listener.onError(RewardedVideoAd.this, error);
                else
                    listener.onAdLoaded(RewardedVideoAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        f.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
