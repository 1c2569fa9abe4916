package com.pelderix.ads;

/**
 * Interstitial of network "10", whose SDK the app lacks.
 */
public class TypeFiveAdItem extends MissingSdkAdItem {
    /**
     * The placement is not kept, and the key is only logged.
     */
    public TypeFiveAdItem(AdPlacement placement, String key, AdCallback callback) {
        super("10", key, callback);
    }
}
