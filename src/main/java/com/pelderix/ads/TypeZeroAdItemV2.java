package com.pelderix.ads;

import android.content.Context;

/**
 * Interstitial of network "1", whose SDK the app lacks.
 */
public class TypeZeroAdItemV2 extends MissingSdkAdItem {
    /**
     * The context and placement are not kept, and network "1" is fixed here.
     */
    public TypeZeroAdItemV2(Context context, AdPlacement placement, String key, AdCallback callback) {
        super("1", key, callback);
    }
}
