/*
 * Serves every rewarded video placement from one shared instance. Its maps link each placement id
 * to its listener and its slots, and each slot back to its placement. Loading starts every slot of
 * a placement at once, and any ready slot lets the placement show. A load fails only when every
 * slot has failed, tracked in the failed set. showing records the placement on screen, so the
 * reward report, which carries only the network's id, can reach the right listener.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rewarded video placements: each one's mediation slots load together, the first loaded makes
 * the placement ready, a show plays a ready slot, and the slots' events reach the listener set for
 * the placement.
 */
public class AdListener implements IVideoEvent {
    private static AdListener instance;
    private final Map<String, VideoAdListener> listeners = new HashMap<>();
    private final Map<String, List<BaseAd2Slot>> slots = new HashMap<>();
    private final Map<BaseAd2Slot, String> owners = new HashMap<>();
    private final Set<BaseAd2Slot> failed = new HashSet<>();
    private String showing;

    /**
     * Created lazily under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized AdListener getInstance() {
        if (instance == null) {
            instance = new AdListener();
        }
        return instance;
    }

    @Override
    public void setListener(String placementId, VideoAdListener listener) {
        // A listener may be set before or after the load. Setting it again replaces the old one.
        listeners.put(placementId, listener);
    }

    @Override
    public void loadAd(Activity activity, String placementId) {
        // Slots are built once per placement and reused by later loads.
        List<BaseAd2Slot> list = slots.get(placementId);
        if (list == null) {
            list = AdListBuilder.getInstance().buildAdsById(activity, placementId, this);
            if (list == null || list.isEmpty()) {
                // A null list reports "2003" and an empty one "2002". Neither is cached, so the
                // next load tries to build again.
                fail(placementId, list == null ? "2003" : "2002");
                return;
            }
            slots.put(placementId, list);
            for (BaseAd2Slot slot : list) {
                owners.put(slot, placementId);
            }
        }
        // Clearing this placement's slots from failed means a new round ends in failure only after
        // all of them fail again.
        failed.removeAll(list);
        for (BaseAd2Slot slot : list) {
            slot.loadAd(activity);
        }
    }

    @Override
    public boolean isReady(String placementId) {
        return readySlot(placementId) != null;
    }

    @Override
    public void show(Activity activity, String placementId) {
        BaseAd2Slot slot = readySlot(placementId);
        if (slot == null) {
            fail(placementId, "2007");
            return;
        }
        // Recorded so onAdRewarded can name this placement.
        showing = placementId;
        slot.showAd(activity);
    }

    /**
     * The first ready slot in list order is the one that shows.
     */
    private BaseAd2Slot readySlot(String placementId) {
        List<BaseAd2Slot> list = slots.get(placementId);
        if (list != null) {
            for (BaseAd2Slot slot : list) {
                if (slot.isReady(placementId)) {
                    return slot;
                }
            }
        }
        return null;
    }

    private void fail(String placementId, String code) {
        VideoAdListener listener = listeners.get(placementId);
        if (listener != null) {
            listener.onADFail(code);
        }
    }

    public void onAdLoaded(Context context, AdBase2 slot, String networkPlacementId) {
        // The slot's own report carries no placement id, so the owner is looked up here.
        String placementId = owners.get(slot);
        VideoAdListener listener = listeners.get(placementId);
        if (listener != null) {
            listener.onADReady(placementId);
        }
    }

    /**
     * A failed load ends the placement's load only when every one of its slots has failed.
     */
    public void onAdFailed(Context context, BaseAd2Slot slot, String code, String networkPlacementId) {
        String placementId = owners.get(slot);
        AdLog.debug("video " + slot.getAdType() + " " + networkPlacementId + " failed: " + code);
        // Worked case with three slots: after two failures, containsAll is false and nothing is
        // reported. The third failure reports its own code to the listener.
        failed.add(slot);
        List<BaseAd2Slot> list = slots.get(placementId);
        if (list != null && failed.containsAll(list)) {
            fail(placementId, code);
        }
    }

    public void onAdClicked(Context context, AdBase2 slot, String networkPlacementId) {
        String placementId = owners.get(slot);
        VideoAdListener listener = listeners.get(placementId);
        if (listener != null) {
            listener.onADClick(placementId);
        }
    }

    public void onAdRewarded(Context context, String networkPlacementId, boolean rewarded) {
        // showing is consumed, so a second reward report for the same show is no longer tied to
        // this placement.
        String placementId = showing;
        showing = null;
        VideoAdListener listener = listeners.get(placementId);
        if (listener != null) {
            listener.onAdFinish(placementId, rewarded);
        }
    }
}
