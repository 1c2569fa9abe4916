package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

/**
 * One network's rewarded video in a placement's list; it reports to the AdListener.
 */
public abstract class BaseAd2Slot extends BaseAd {
    public abstract void loadAd(Activity activity);

    public abstract void showAd(Activity activity);

    public abstract boolean isReady(String placementId);

    public abstract void destroy(Context context);

    public abstract String getAdType();

    /**
     * The slot id is the ad type, so each network's type string identifies its slot.
     */
    @Override
    public String getSlotId() {
        return getAdType();
    }
}
