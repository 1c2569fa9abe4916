package com.pelderix.ads;

import org.json.JSONObject;

/**
 * One mediation entry of a placement: the network it comes from (its type, which is also the
 * provider id) and the network's own placement key (which is also the provider's config).
 */
public class AdPlacementInfo {
    private final String type;
    private final String key;

    /**
     * A missing "type" or "key" reads as an empty string rather than null, so the getters never
     * return null.
     */
    public AdPlacementInfo(JSONObject json) {
        this.type = json.optString("type");
        this.key = json.optString("key");
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the type unchanged: the provider id and the network type are one value.
     */
    public String getProviderId() {
        return type;
    }

    public String getConfig() {
        return key;
    }
}
