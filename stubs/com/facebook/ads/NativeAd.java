/*
 * Stand-in for the audience network's native ad: loadAd() loads (onAdLoaded then onMediaDownloaded,
 * or onError, on the main looper); once loaded it gives its advertiser name (the title), body and
 * call to action. The stand-in has no ad server, so a loaded ad's title is its placement id and it
 * has no body or call to action.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final AudienceNetworkAds.AdState<NativeAdListener> state;

    public NativeAd(Context context, String placementId) {
        state = new AudienceNetworkAds.AdState<NativeAdListener>(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        state.listener = listener;
    }

    public void loadAd() {
        state.load(this, new Runnable() {
            @Override
            public void run() {
                state.listener.onMediaDownloaded(NativeAd.this);
            }
        });
    }

    public void destroy() {
        state.destroy();
    }

    public String getAdvertiserName() {
        return state.loaded ? state.placementId : null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }
}
