/*
 * Holds the state a native ad item shares with its placement: the callback it reports to, a cancel
 * flag, the view it built and the ad info. getSlotId reuses the source code as the slot id.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One network's native ad in a placement's list; it reports to the placement's callback.
 */
public abstract class BaseAdItem extends BaseAd {
    AdEventCallback callback;
    AtomicBoolean canceled = new AtomicBoolean(false);
    INativeViewEvent nativeView;
    AdInfo adInfo;

    public BaseAdItem(AdEventCallback callback) {
        this.callback = callback;
    }

    public abstract void load();

    public abstract INativeViewEvent createNativeView(Context context);

    public abstract String getSourceCode();

    public abstract void destroy();

    @Override
    public String getSlotId() {
        return getSourceCode();
    }
}
