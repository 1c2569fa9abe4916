package com.pelderix.ads;

import okhttp3.HttpUrl;

/**
 * One campaign request: the url asked for a placement and image size, and who gets the answer.
 */
public class AdRequest {
    public interface Listener {
        void onCampaignLoaded(AdData data);

        void onLoadFailed(String status);
    }

    final AdParams params;
    final Listener listener;

    AdRequest(AdParams params, Listener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * Returns null when campaignUrl does not parse as an http or https url, and the caller treats
     * that as a failure. A width of 320 and a height of 50 append pid, then w=320&h=50, and keep
     * any query the base url already has.
     */
    HttpUrl url(String campaignUrl) {
        HttpUrl base = HttpUrl.parse(campaignUrl);
        if (base == null) {
            return null;
        }
        return base.newBuilder()
                .addQueryParameter("pid", params.getPlacementId())
                .addQueryParameter("w", String.valueOf(params.getImageWidth()))
                .addQueryParameter("h", String.valueOf(params.getImageHeight()))
                .build();
    }
}
