/* Stand-in for the AdTiming SDK's banner listener. */
package com.aiming.mdt.sdk.ad.bannerad;

public interface BannerAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String msg);
}
