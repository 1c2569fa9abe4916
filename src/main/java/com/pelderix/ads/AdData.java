/*
 * Wraps one campaign object and reads each field on demand with optString, so a missing key yields
 * an empty string instead of an error.
 */
package com.pelderix.ads;

import org.json.JSONObject;

/**
 * One campaign as the campaign server answers it.
 */
public class AdData {
    private final JSONObject json;

    /**
     * The getters dereference json, so it must be non-null.
     */
    public AdData(JSONObject json) {
        this.json = json;
    }

    public String getCampaignId() {
        return json.optString("campaignId");
    }

    public String getAppId() {
        return json.optString("appId");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getIconUrl() {
        return json.optString("iconUrl");
    }

    public String getImageUrl() {
        return json.optString("imageUrl");
    }

    public String getClickUrl() {
        // AdActionHelper.handleClick opens this only when getDeepLinkUrl is empty.
        return json.optString("clickUrl");
    }

    public String getClickTrackUrl() {
        return json.optString("clickTrackUrl");
    }

    public String getDeepLinkUrl() {
        // An empty value here sends a click to the click url.
        return json.optString("deepLinkUrl");
    }
}
