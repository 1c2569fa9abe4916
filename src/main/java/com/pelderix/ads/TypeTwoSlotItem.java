package com.pelderix.ads;

/**
 * Rewarded video of network "3", whose SDK the app lacks.
 */
public class TypeTwoSlotItem extends MissingSdkSlotItem {
    /**
     * The placement is not kept, and network "3" is fixed here.
     */
    public TypeTwoSlotItem(AdPlacement placement, String key, AdListener listener) {
        super("3", key, listener);
    }
}
