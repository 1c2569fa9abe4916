/*
 * Banner for networks whose SDK is absent: loadAndShow only logs the network and key and reports
 * code 2001 to the listener, and destroy has nothing to release. Subclasses pass their own network
 * id through the package-private constructor.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;

/**
 * Banner of network "1", whose SDK the app lacks: a load fails and nothing is shown.
 */
public class BannerAdProvider implements IBannerEvent {
    private final String network;
    private final String key;
    private final BannerAdListener listener;

    /**
     * The container and placement are ignored, and the network is fixed as "1".
     */
    public BannerAdProvider(ViewGroup container, AdPlacement placement, String key, BannerAdListener listener) {
        this("1", key, listener);
    }

    BannerAdProvider(String network, String key, BannerAdListener listener) {
        this.network = network;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void loadAndShow(Context context, int width, int height) {
        AdLog.log("network " + network + " sdk missing, key " + key);
        listener.onADFail("2001");
    }

    @Override
    public void destroy() {
    }
}
