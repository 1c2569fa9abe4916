package com.pelderix.ads;

import android.content.Context;

/**
 * One of the service's own interactive ads.
 */
public abstract class BaseHouseItem {
    public abstract void load(Context context);

    /**
     * HouseRequest calls show only while this returns true.
     */
    public abstract boolean isReady();

    public abstract void show(Context context);
}
