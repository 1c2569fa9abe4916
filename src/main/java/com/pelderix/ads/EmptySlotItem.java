package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

/**
 * The service's own entry in a rewarded video list. The service serves no videos of its own here,
 * so the slot stays empty: a load reports no fill.
 */
public class EmptySlotItem extends BaseAd2Slot {
    private final AdPlacement placement;
    private final AdListener listener;

    /**
     * rewardOnComplete is not kept.
     */
    public EmptySlotItem(AdPlacement placement, boolean rewardOnComplete, AdListener listener) {
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    public void loadAd(Activity activity) {
        listener.onAdFailed(activity, this, "2002", placement.getId());
    }

    @Override
    public void showAd(Activity activity) {
        listener.onAdFailed(activity, this, "2007", placement.getId());
    }

    @Override
    public boolean isReady(String placementId) {
        return false;
    }

    @Override
    public void destroy(Context context) {
    }

    @Override
    public String getAdType() {
        return "0";
    }
}
