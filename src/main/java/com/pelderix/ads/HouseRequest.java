/*
 * Drives one interactive placement: loadAd asks AdListBuilder for the placement's house items,
 * keeps the first and loads it, and that item reports back through onLoaded or onFailed. Both
 * forward to the listener only when the reporting item is the current one, so results from an item
 * replaced by a later loadAd are dropped.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;

import java.util.List;

/**
 * An interactive placement: served by the service's own campaigns only; ready once a campaign has
 * loaded, and a show opens it.
 */
public class HouseRequest implements IInteractiveEvent {
    private final Context context;
    private final AdPlacement placement;
    private final InteractiveAdListener listener;
    private BaseHouseItem item;

    public HouseRequest(Context context, AdPlacement placement, InteractiveAdListener listener) {
        this.context = context;
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        List<BaseHouseItem> items = AdListBuilder.getInstance().buildHouseAds(context, placement, this);
        item = items.get(0);
        item.load(context);
    }

    @Override
    public boolean isReady() {
        return item != null && item.isReady();
    }

    @Override
    public void show(Context context) {
        // A show without a ready item reports 2007.
        if (!isReady()) {
            listener.onADFail("2007");
            return;
        }
        item.show(context);
    }

    /**
     * Package-private, so only items in this package report back.
     */
    void onLoaded(BaseHouseItem loaded) {
        if (loaded == item) {
            listener.onADReady();
        }
    }

    void onFailed(BaseHouseItem failed, String code) {
        if (failed == item) {
            listener.onADFail(code);
        }
    }
}
