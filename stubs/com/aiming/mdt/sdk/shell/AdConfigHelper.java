/*
 * Stand-in for the AdTiming SDK's configuration holder. The service that sends the configuration
 * is not rebuilt: a host loads it with load(json), e.g.
 * {"campaignUrl":"http://localhost:8080/campaign","placements":[{"id":"4988","type":2,"unitKey":true,
 *  "mps":[{"type":"2","key":"VID_1"}],"fallback":[]}]}
 * (placement type 2 is rewarded video; a mediation entry of type "0" is the service's own campaigns).
 */
package com.aiming.mdt.sdk.shell;

import com.pelderix.ads.AdPlacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdConfigHelper {
    private static final Map<String, AdPlacement> placements = new LinkedHashMap<String, AdPlacement>();
    private static String campaignUrl;

    private AdConfigHelper() {
    }

    public static synchronized void load(String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        JSONArray list = config.optJSONArray("placements");
        placements.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            AdPlacement placement = new AdPlacement(list.getJSONObject(i));
            placements.put(placement.getId(), placement);
        }
        campaignUrl = config.optString("campaignUrl", null);
    }

    public static synchronized AdPlacement getPById(String id) {
        return placements.get(id);
    }

    public static synchronized int getPlacementCount() {
        return placements.size();
    }

    public static synchronized String getCampaignUrl() {
        return campaignUrl;
    }
}
