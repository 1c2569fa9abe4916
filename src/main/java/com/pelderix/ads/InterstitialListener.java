/*
 * Relays the Facebook SDK's interstitial events to the owning FacebookInterstitial's callback.
 * Load success is dropped while the canceled flag is set, but errors, clicks and dismissals are
 * forwarded regardless of it.
 */
package com.pelderix.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialListener implements InterstitialAdListener {

    final FacebookInterstitial interstitial;

    InterstitialListener(FacebookInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Same rule as the loader: a load result is forwarded only while the canceled flag is
        // false.
        if (this.interstitial.canceled.get()) {
            return;
        }
        this.interstitial.callback.onAdLoaded(this.interstitial);
    }

    @Override
    public void onError(Ad ad, AdError err) {
        // Only the SDK message is logged, and the callback receives the fixed code "2001", the
        // same code the loader reports when loading throws.
        AdLog.log("Facebook adError:" + err.getErrorMessage());
        this.interstitial.callback.onAdFailed(interstitial, "2001");
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.interstitial.callback.onAdClicked(interstitial);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.interstitial.callback.onAdClosed();
    }

    /**
     * Display and impression events produce no callback.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
