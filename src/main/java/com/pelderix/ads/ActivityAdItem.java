package com.pelderix.ads;

import android.app.Activity;

/**
 * Interstitial of network "8", whose SDK the app lacks.
 */
public class ActivityAdItem extends MissingSdkAdItem {
    public ActivityAdItem(Activity activity, AdPlacement placement, String key, AdCallback callback) {
        // The activity and placement are not kept; only network code "8" and the key reach the
        // base.
        super("8", key, callback);
    }
}
