/* Stand-in for the AdTiming SDK's rewarded video listener. */
package com.aiming.mdt.sdk.ad.videoad;

public interface VideoAdListener {
    void onADReady(String placementId);

    void onADClick(String placementId);

    void onADFail(String msg);

    void onAdFinish(String placementId, boolean isRewarded);
}
