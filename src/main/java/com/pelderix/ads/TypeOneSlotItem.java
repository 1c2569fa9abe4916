package com.pelderix.ads;

/**
 * Rewarded video of network "7", whose SDK the app lacks.
 */
public class TypeOneSlotItem extends MissingSdkSlotItem {
    /**
     * The placement and rewardOnComplete are not kept; network "7" is fixed here.
     */
    public TypeOneSlotItem(AdPlacement placement, String key, boolean rewardOnComplete, AdListener listener) {
        super("7", key, listener);
    }
}
