package com.pelderix.ads;

/**
 * Rewarded video of network "11", whose SDK the app lacks.
 */
public class TypeSixSlotItem extends MissingSdkSlotItem {
    /**
     * The placement is not kept, and network "11" is fixed here.
     */
    public TypeSixSlotItem(AdPlacement placement, String key, AdListener listener) {
        super("11", key, listener);
    }
}
