package com.pelderix.ads;

/**
 * Interstitial of network "7", whose SDK the app lacks.
 */
public class TypeThreeAdItem extends MissingSdkAdItem {
    /**
     * The placement is not kept, and network "7" is fixed here.
     */
    public TypeThreeAdItem(AdPlacement placement, String key, AdCallback callback) {
        super("7", key, callback);
    }
}
