/*
 * Base interstitial for networks whose SDK is absent: loadAd logs and reports 2001, showAd reports
 * 2007, and isReady is always false, so the item never reaches a loaded state. Subclasses only
 * supply the network id, which getSourceCode returns.
 */
package com.pelderix.ads;

import android.content.Context;

/**
 * Interstitial of a network whose SDK the app lacks: a load fails and nothing is shown.
 */
abstract class MissingSdkAdItem extends AdBase {
    private final String network;
    private final String key;

    MissingSdkAdItem(String network, String key, AdCallback callback) {
        super(callback);
        this.network = network;
        this.key = key;
    }

    @Override
    public String getSourceCode() {
        return network;
    }

    @Override
    public void loadAd(Context context) {
        AdLog.log("network " + network + " sdk missing, key " + key);
        callback.onAdFailed(this, "2001");
    }

    @Override
    public void showAd(Context context) {
        callback.onAdFailed(this, "2007");
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
