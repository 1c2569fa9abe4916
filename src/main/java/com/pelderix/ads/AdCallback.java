/*
 * Runs an interstitial placement as a waterfall. loadAd builds the mediation list and loads one
 * entry at a time, keeping the entry in flight as current and the next index in next. The first
 * entry that reports loaded becomes ready, and show plays it. Each entry reports back through
 * onAdLoaded, onAdFailed, onAdClicked and onAdClosed. Results from anything other than current, or
 * ready for failures, are ignored, so late answers from abandoned entries change nothing.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.List;

/**
 * An interstitial placement: loads its mediation list one network after another until one is
 * ready, shows that one, and passes ready, clicked, closed and failures on to the app's listener.
 */
public class AdCallback implements IInterstitialEvent {
    private final Context context;
    private final AdPlacement placement;
    private final InterstitialAdListener listener;
    AdParams params = new AdParams();
    private List<AdBase> items;
    private int next;
    private AdBase current;
    private AdBase ready;

    public AdCallback(Context context, AdPlacement placement, InterstitialAdListener listener) {
        this.context = context;
        this.placement = placement;
        this.listener = listener;
        params.setPlacementId(placement.getId());
    }

    @Override
    public void loadAd() {
        // Each load rebuilds the list and starts again from the first entry. An empty or null list
        // fails at once with "2002".
        items = AdListBuilder.getInstance().buildAdsForRequest(context, placement, this);
        next = 0;
        ready = null;
        if (items == null || items.isEmpty()) {
            listener.onADFail("2002");
            return;
        }
        loadNext();
    }

    private void loadNext() {
        // The post-increment leaves next pointing at the entry after the one being loaded.
        current = items.get(next++);
        current.loadAd(context);
    }

    @Override
    public boolean isReady() {
        return ready != null && ready.isReady();
    }

    @Override
    public void show() {
        if (ready == null) {
            // Nothing has loaded since the last load or close, so show fails with "2007".
            listener.onADFail("2007");
            return;
        }
        ready.showAd(context);
    }

    @Override
    public void destroy() {
        if (current != null) {
            // Marking the entry canceled keeps a load result that arrives late from being passed
            // on.
            current.canceled.set(true);
            current.destroy();
            current = null;
        }
        if (ready != null) {
            ready.destroy();
            ready = null;
        }
    }

    /**
     * Worked case with three entries: the second fails while next is 2, so the third is loaded.
     * The third then fails with next at 3, so the listener gets the third one's code. A failure
     * from the ready entry, for example during show, goes straight to the listener.
     */
    public void onAdFailed(AdBase item, String code) {
        if (item == ready) {
            listener.onADFail(code);
            return;
        }
        if (item != current) {
            return;
        }
        AdLog.debug("interstitial " + item.getSourceCode() + " failed: " + code);
        current = null;
        if (next < items.size()) {
            loadNext();
        } else {
            listener.onADFail(code);
        }
    }

    public void onAdLoaded(AdBase item) {
        if (item != current) {
            return;
        }
        // current is cleared, so a second report from the same entry is ignored.
        current = null;
        ready = item;
        listener.onADReady();
    }

    public void onAdClicked(AdBase item) {
        listener.onADClick();
    }

    public void onAdClosed() {
        // After a close nothing is ready, so isReady is false and show reports "2007" until the
        // next load.
        ready = null;
        listener.onADClose();
    }
}
