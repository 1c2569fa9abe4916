/*
 * Wraps a Facebook interstitial as an AdBase. The constructor attaches an InterstitialListener
 * that relays SDK events to the callback. loadAd hands work to an InterstitialLoader on the UI
 * thread, and showAd displays the ad only once the SDK reports it loaded.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitial extends AdBase {
    InterstitialAd interstitialAd;

    public FacebookInterstitial(Context context, AdPlacement placement, String placementId, AdCallback callback) {
        super(callback);
        this.interstitialAd = new InterstitialAd(context.getApplicationContext(), placementId);
        this.interstitialAd.setAdListener(new InterstitialListener(this));
    }

    @Override
    public String getSourceCode() {
        return "2";
    }

    @Override
    public void loadAd(Context context) {
        // Reset before scheduling so that the loader and listener forward this load's result.
        this.canceled.set(false);
        AdtAds.runOnUiThread(new InterstitialLoader(this));
    }

    @Override
    public void showAd(Context context) {
        if (isReady()) {
            try {
                this.interstitialAd.show();
            } catch (Throwable e) {
                // A throwing show() is reported as failure code "2005" rather than propagated to
                // the caller.
                callback.onAdFailed(this, "2005");
            }
        } else {
            callback.onAdFailed(this, "2007");
        }
    }

    @Override
    public boolean isReady() {
        return this.interstitialAd != null && this.interstitialAd.isAdLoaded();
    }

    @Override
    public void destroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }
}
