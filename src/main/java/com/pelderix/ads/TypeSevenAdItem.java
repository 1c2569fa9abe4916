package com.pelderix.ads;

/**
 * Interstitial of network "11", whose SDK the app lacks.
 */
public class TypeSevenAdItem extends MissingSdkAdItem {
    /**
     * The placement is not kept, and network "11" is fixed here.
     */
    public TypeSevenAdItem(AdPlacement placement, String key, AdCallback callback) {
        super("11", key, callback);
    }
}
