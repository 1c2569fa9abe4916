/*
 * Rewarded video for networks whose SDK is absent: loadAd logs and reports 2001, showAd reports
 * 2007, isReady is always false, and getAdType returns the network id the subclass supplies.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Rewarded video of a network whose SDK the app lacks: a load fails and nothing is shown.
 */
abstract class MissingSdkSlotItem extends BaseAd2Slot {
    private final String network;
    private final String key;
    private final AdListener listener;

    MissingSdkSlotItem(String network, String key, AdListener listener) {
        this.network = network;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void loadAd(Activity activity) {
        AdLog.log("network " + network + " sdk missing, key " + key);
        // The network key, not a placement id, is passed as the last listener argument.
        listener.onAdFailed(activity, this, "2001", key);
    }

    @Override
    public void showAd(Activity activity) {
        listener.onAdFailed(activity, this, "2007", key);
    }

    @Override
    public boolean isReady(String placementId) {
        return false;
    }

    @Override
    public void destroy(Context context) {
    }

    @Override
    public String getAdType() {
        return network;
    }
}
