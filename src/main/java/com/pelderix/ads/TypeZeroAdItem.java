/*
 * Native ad item for networks whose SDK is absent: load logs the network and key and reports 2001,
 * createNativeView returns null, and destroy releases nothing. The public constructor fixes the
 * network as "1", while subclasses pass their own id through the package-private one.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;

/**
 * Native ad of network "1", whose SDK the app lacks: a load fails and there is no view.
 */
public class TypeZeroAdItem extends BaseAdItem {
    private final String network;
    private final String key;

    public TypeZeroAdItem(Context context, AdPlacement placement, String key, AdEventCallback callback) {
        this("1", key, callback);
    }

    TypeZeroAdItem(String network, String key, AdEventCallback callback) {
        super(callback);
        this.network = network;
        this.key = key;
    }

    @Override
    public void load() {
        AdLog.log("network " + network + " sdk missing, key " + key);
        callback.onAdFailed(this, "2001");
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        return null;
    }

    @Override
    public String getSourceCode() {
        return network;
    }

    @Override
    public void destroy() {
    }
}
