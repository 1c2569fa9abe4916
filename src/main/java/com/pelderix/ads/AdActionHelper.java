/*
 * Sends load reports, impressions and clicks to AdLog. On a click it also opens the campaign's
 * deep link, or else its click url, as a VIEW intent in a new task. No method here returns a
 * value, and a click with no usable target stops after the log line.
 */
package com.pelderix.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Writes load reports, impressions and click tracking to the log, and opens a clicked campaign.
 */
public final class AdActionHelper {
    /**
     * Static helpers only, so no instance can be made.
     */
    private AdActionHelper() {
    }

    public static void report(Context context, String slotId, String reqId, int errorState, String reason,
                              int duration, long elapsed, int index, String unitId) {
        AdLog.log("report slot=" + slotId + " req=" + reqId + " error=" + errorState + " reason=" + reason
                + " duration=" + duration + " elapsed=" + elapsed + " index=" + index + " unit=" + unitId);
    }

    /**
     * Logs the click track and opens the deep link when there is one, else the click url.
     */
    public static void handleClick(Context context, String placementId, String campaignId, String appId,
                                   String clickUrl, String clickTrackUrl, String deepLinkUrl) {
        AdLog.log("click pid=" + placementId + " campaign=" + campaignId + " app=" + appId + " track=" + clickTrackUrl);
        // The deep link wins whenever it is non-empty. When both it and the click url are empty,
        // only the log line is written.
        String target = TextUtils.isEmpty(deepLinkUrl) ? clickUrl : deepLinkUrl;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // NEW_TASK is added because the context passed in need not be an activity, and starting an
        // activity from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLog.log("no activity for " + target, e);
        }
    }

    public static void reportImpression(Context context, String placementId, AdData data) {
        AdLog.log("impression pid=" + placementId + " campaign=" + data.getCampaignId());
    }
}
