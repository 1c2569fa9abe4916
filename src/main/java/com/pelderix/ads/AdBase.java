package com.pelderix.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One network's interstitial in a placement's list; it reports to the placement's callback.
 * While canceled is set, a load result is not passed on.
 */
public abstract class AdBase extends BaseAd {
    AdCallback callback;
    /**
     * This is set by the placement on the item still loading when it is destroyed. AtomicBoolean
     * makes the set visible to a result arriving on another thread.
     */
    AtomicBoolean canceled = new AtomicBoolean(false);

    public AdBase(AdCallback callback) {
        this.callback = callback;
    }

    public abstract String getSourceCode();

    public abstract void loadAd(Context context);

    public abstract void showAd(Context context);

    public abstract boolean isReady();

    public abstract void destroy();

    @Override
    public String getSlotId() {
        // The slot id is the network code.
        return getSourceCode();
    }
}
