package com.pelderix.ads;

/**
 * Rewarded video of network "1", whose SDK the app lacks.
 */
public class TypeSevenSlotItem extends MissingSdkSlotItem {
    /**
     * The placement is not kept, and network "1" is fixed here.
     */
    public TypeSevenSlotItem(AdPlacement placement, String key, AdListener listener) {
        super("1", key, listener);
    }
}
