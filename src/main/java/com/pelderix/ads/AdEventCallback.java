/*
 * Runs a native placement as a waterfall. The sorted mediation list is loaded one item at a time,
 * with the item in flight held as current and the next index in next. The first item to report
 * loaded becomes loaded and is handed to the listener with its adInfo. createNativeView then
 * builds the view from that item. Reports from any item other than current are dropped, so results
 * from abandoned items change nothing.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;

import java.util.List;

/**
 * A native placement: loads its mediation list one network after another until one loads, then
 * passes loaded, clicked or the last failure on to the app's listener.
 */
public class AdEventCallback implements INativeEvent {
    private final Context context;
    private final AdPlacement placement;
    private final NativeAdListener listener;
    AdParams params = new AdParams();
    private List<BaseAdItem> items;
    private int next;
    private BaseAdItem current;
    private BaseAdItem loaded;

    public AdEventCallback(Context context, AdPlacement placement, NativeAdListener listener) {
        this.context = context;
        this.placement = placement;
        this.listener = listener;
        params.setPlacementId(placement.getId());
    }

    @Override
    public void loadAd() {
        // The list is rebuilt and restarted from the first item on each load. An empty or null
        // list fails with "2002".
        items = AdListBuilder.getInstance().buildSortedAds(context, placement, this);
        next = 0;
        loaded = null;
        if (items == null || items.isEmpty()) {
            listener.onADFail("2002");
            return;
        }
        loadNext();
    }

    private void loadNext() {
        current = items.get(next++);
        current.load();
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        // Returns null until an item has loaded, and again after destroy.
        return loaded == null ? null : loaded.createNativeView(context);
    }

    @Override
    public void destroy() {
        if (current != null) {
            // The in-flight item is only marked canceled and dropped, so its late result is not
            // passed on. It is not destroyed here.
            current.canceled.set(true);
            current = null;
        }
        if (loaded != null) {
            loaded.destroy();
            loaded = null;
        }
    }

    /**
     * Worked case with two items: the first fails while next is 1, so the second loads. If the
     * second fails with next at 2, the listener gets the second one's code.
     */
    public void onAdFailed(BaseAdItem item, String code) {
        if (item != current) {
            return;
        }
        AdLog.debug("native " + item.getSourceCode() + " failed: " + code);
        current = null;
        if (next < items.size()) {
            loadNext();
        } else {
            listener.onADFail(code);
        }
    }

    public void onAdLoaded(BaseAdItem item) {
        if (item != current) {
            return;
        }
        // current is cleared before loaded is set, so a repeated report from this item is ignored.
        current = null;
        loaded = item;
        listener.onADReady(item.adInfo);
    }

    public void onAdClicked(BaseAdItem item) {
        listener.onADClick(item.adInfo);
    }
}
