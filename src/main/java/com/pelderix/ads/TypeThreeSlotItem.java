package com.pelderix.ads;

/**
 * Rewarded video of network "4", whose SDK the app lacks.
 */
public class TypeThreeSlotItem extends MissingSdkSlotItem {
    /**
     * The placement and rewardOnComplete are not kept; network "4" is fixed here.
     */
    public TypeThreeSlotItem(AdPlacement placement, String key, boolean rewardOnComplete, AdListener listener) {
        super("4", key, listener);
    }
}
