package com.pelderix.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement from the configuration: its id, its type (2 is rewarded video), whether its videos
 * reward on completion, and its sorted and fallback mediation lists. Entries of type "0" are the
 * service's own campaigns and stand in the lists as null.
 */
public class AdPlacement {
    private final String id;
    private final int type;
    private final boolean rewardOnComplete;
    private final List<AdPlacementInfo> mps;
    private final List<AdPlacementInfo> fallbackMps;

    public AdPlacement(JSONObject json) {
        this.id = json.optString("id");
        // A missing type reads as 0.
        this.type = json.optInt("type");
        // The flag comes from the "unitKey" field; missing means false.
        this.rewardOnComplete = json.optBoolean("unitKey");
        this.mps = entries(json.optJSONArray("mps"));
        this.fallbackMps = entries(json.optJSONArray("fallback"));
    }

    private static List<AdPlacementInfo> entries(JSONArray array) {
        List<AdPlacementInfo> list = new ArrayList<>();
        // A missing array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            // Nulls keep their place, so positions match the configuration. Example:
            // [{"type":"0"}, {"type":"3"}] gives [null, info], and a non-object entry is null too.
            list.add(entry == null || "0".equals(entry.optString("type")) ? null : new AdPlacementInfo(entry));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isRewardOnComplete() {
        return rewardOnComplete;
    }

    List<AdPlacementInfo> getMps() {
        // The placement's own list is returned, so callers share it.
        return mps;
    }

    List<AdPlacementInfo> getFallbackMps() {
        return fallbackMps;
    }
}
