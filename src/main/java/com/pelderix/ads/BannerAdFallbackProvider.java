package com.pelderix.ads;

import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;

/**
 * Banner of network "8", whose SDK the app lacks: a load fails and nothing is shown.
 */
public class BannerAdFallbackProvider extends BannerAdProvider {
    /**
     * The container and placement are not kept. The key is used only in the log line.
     */
    public BannerAdFallbackProvider(ViewGroup container, AdPlacement placement, String key, BannerAdListener listener) {
        super("8", key, listener);
    }
}
