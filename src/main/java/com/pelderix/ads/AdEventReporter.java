package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.AdConfigHelper;

import java.util.List;

/**
 * Reads placements and their mediation lists from the configuration the SDK holds, and writes
 * event reports to the log.
 */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    public static AdPlacement getPlacement(Context context, String placementId) {
        // The context is not used; the placement is looked up by id in the SDK's configuration.
        return AdConfigHelper.getPById(placementId);
    }

    /**
     * The placement's first mediation entry, or null when that is the service's own or the list
     * is empty.
     */
    public static AdPlacementInfo getPlacementInfo(Context context, AdPlacement placement) {
        List<AdPlacementInfo> mps = placement.getMps();
        // Own-campaign entries are null in the list, so [null, X] also gives null.
        return mps.isEmpty() ? null : mps.get(0);
    }

    public static List<AdPlacementInfo> getSortedMps(Context context, AdPlacement placement, AdParams params) {
        AdLog.debug("sorted mps for " + params);
        // The list is returned as configured; params only go to the log.
        return placement.getMps();
    }

    public static List<AdPlacementInfo> getFallbackMps(Context context, AdPlacement placement) {
        return placement.getFallbackMps();
    }

    public static void report(Context context, AdParams params, String type, String status) {
        AdLog.log("report type=" + type + " status=" + status + " " + params);
    }
}
