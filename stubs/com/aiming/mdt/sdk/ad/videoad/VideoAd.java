/*
 * Stand-in for the AdTiming SDK's rewarded video API: hands every call on to the mediation code's
 * video event (com.pelderix.ads, AdEventFactory.getVideoAd()).
 */
package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;

import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;
import com.pelderix.ads.AdEventFactory;

public final class VideoAd {
    private static VideoAd instance;
    private final IVideoEvent event = AdEventFactory.getInstance().getVideoAd();

    private VideoAd() {
    }

    public static synchronized VideoAd getInstance() {
        if (instance == null)
            instance = new VideoAd();
        return instance;
    }

    public void setListener(String placementId, VideoAdListener listener) {
        event.setListener(placementId, listener);
    }

    public void loadAd(Activity activity, String placementId) {
        event.loadAd(activity, placementId);
    }

    public boolean isReady(String placementId) {
        return event.isReady(placementId);
    }

    public void show(Activity activity, String placementId) {
        event.show(activity, placementId);
    }
}
