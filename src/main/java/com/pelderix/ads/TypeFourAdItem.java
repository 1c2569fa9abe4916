package com.pelderix.ads;

/**
 * Interstitial of network "3", whose SDK the app lacks.
 */
public class TypeFourAdItem extends MissingSdkAdItem {
    /**
     * The placement is not kept, and network "3" is fixed here.
     */
    public TypeFourAdItem(AdPlacement placement, String key, AdCallback callback) {
        super("3", key, callback);
    }
}
