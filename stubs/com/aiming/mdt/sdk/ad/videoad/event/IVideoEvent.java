/* Stand-in for the AdTiming SDK's rewarded video event interface, implemented by the mediation code. */
package com.aiming.mdt.sdk.ad.videoad.event;

import android.app.Activity;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;

public interface IVideoEvent {
    void setListener(String placementId, VideoAdListener listener);

    void loadAd(Activity activity, String placementId);

    boolean isReady(String placementId);

    void show(Activity activity, String placementId);
}
