/* Stand-in for the AdTiming SDK's interstitial event interface, implemented by the mediation code. */
package com.aiming.mdt.sdk.ad.interstitialAd;

public interface IInterstitialEvent {
    void loadAd();

    boolean isReady();

    void show();

    void destroy();
}
