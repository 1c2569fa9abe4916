package com.pelderix.ads;

/**
 * Rewarded video of network "10", whose SDK the app lacks.
 */
public class TypeFourSlotItem extends MissingSdkSlotItem {
    /**
     * The placement is not kept, and the key is reported on failure.
     */
    public TypeFourSlotItem(AdPlacement placement, String key, AdListener listener) {
        super("10", key, listener);
    }
}
