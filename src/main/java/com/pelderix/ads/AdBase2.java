package com.pelderix.ads;

/**
 * A rewarded video slot that loads through a network SDK and so can report loaded and clicked.
 */
public abstract class AdBase2 extends BaseAd2Slot {
    /**
     * This takes no callback. Loaded and clicked reach AdListener, whose methods take an AdBase2.
     */
    public AdBase2() {
    }
}
