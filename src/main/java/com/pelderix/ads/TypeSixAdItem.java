package com.pelderix.ads;

/**
 * Interstitial of network "4", whose SDK the app lacks.
 */
public class TypeSixAdItem extends MissingSdkAdItem {
    /**
     * The placement is not kept, and network "4" is fixed here.
     */
    public TypeSixAdItem(AdPlacement placement, String key, AdCallback callback) {
        super("4", key, callback);
    }
}
