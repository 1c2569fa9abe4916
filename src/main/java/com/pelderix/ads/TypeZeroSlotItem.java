package com.pelderix.ads;

/**
 * Rewarded video of network "6", whose SDK the app lacks.
 */
public class TypeZeroSlotItem extends MissingSdkSlotItem {
    /**
     * The placement and rewardOnComplete are not kept; network "6" is fixed here.
     */
    public TypeZeroSlotItem(AdPlacement placement, String key, boolean rewardOnComplete, AdListener listener) {
        super("6", key, listener);
    }
}
