package com.pelderix.ads;

import android.content.Context;

/**
 * Native ad of network "8", whose SDK the app lacks: a load fails and there is no view.
 */
public class TypeTwoAdItem extends TypeZeroAdItem {
    /**
     * The context and placement are not kept; network "8" replaces the default "1".
     */
    public TypeTwoAdItem(Context context, AdPlacement placement, String key, AdEventCallback callback) {
        super("8", key, callback);
    }
}
