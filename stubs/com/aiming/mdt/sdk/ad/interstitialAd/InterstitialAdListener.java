/* Stand-in for the AdTiming SDK's interstitial listener. */
package com.aiming.mdt.sdk.ad.interstitialAd;

public interface InterstitialAdListener {
    void onADReady();

    void onADClick();

    void onADClose();

    void onADFail(String msg);
}
