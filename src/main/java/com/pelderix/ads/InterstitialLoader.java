/*
 * Runs the load step scheduled on the UI thread. It reports "2014" if no SDK ad object exists and
 * reports an already-loaded ad directly instead of reloading. Otherwise it starts an SDK load
 * whose result arrives through InterstitialListener.
 */
package com.pelderix.ads;

class InterstitialLoader implements Runnable {

    final FacebookInterstitial interstitial;

    InterstitialLoader(FacebookInterstitial facebookInterstitial) {
        this.interstitial = facebookInterstitial;
    }

    @Override
    public void run() {
        try {
            if (interstitial.interstitialAd == null) {
                interstitial.callback.onAdFailed(interstitial, "2014");
                return;
            }
            AdLog.log("FacebookInterstitial start load");
            if (interstitial.isReady()) {
                // Ad is already loaded: report it unless the flag is already set
                if (!interstitial.canceled.get()) {
                    interstitial.callback.onAdLoaded(interstitial);
                }
            } else {
                interstitial.interstitialAd.loadAd();
            }
        } catch (Throwable e) {
            // Any throwable from the SDK becomes failure code "2001", so nothing escapes this
            // UI-thread runnable.
            interstitial.callback.onAdFailed(interstitial, "2001");
        }
    }
}
