/*
 * Stand-in for the fullscreen video network's ad manager: it makes the ad loaders and keeps them.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {
    private final List<TTAdNative> created = new ArrayList<TTAdNative>();

    public TTAdNative createAdNative(Context context) {
        TTAdNative adNative = new TTAdNative();
        created.add(adNative);
        return adNative;
    }

    public List<TTAdNative> getCreated() {
        return created;
    }
}
