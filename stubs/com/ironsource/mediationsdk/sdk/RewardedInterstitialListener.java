/*
 * Stand-in for IronSource's rewarded interstitial listener interface.
 */
package com.ironsource.mediationsdk.sdk;

public interface RewardedInterstitialListener {
    void onInterstitialAdRewarded();
}
