package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;

/**
 * Native ad of network "8", whose SDK the app lacks: a load fails and there is no view.
 */
public class TypeTwoAdItem extends BaseAdItem {
    private final String key;

    public TypeTwoAdItem(Context context, AdPlacement placement, String key, AdEventCallback callback) {
        super(callback);
        this.key = key;
    }

    @Override
    public void load() {
        AdLog.log("network 8 sdk missing, key " + key);
        callback.onAdFailed(this, "2001");
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        return null;
    }

    @Override
    public String getSourceCode() {
        return "8";
    }

    @Override
    public void destroy() {
    }
}
