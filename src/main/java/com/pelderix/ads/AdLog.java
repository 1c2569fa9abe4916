/*
 * Thin wrappers over android.util.Log under one tag: debug level, info level, warning level with a
 * throwable, and debug level under a caller's tag.
 */
package com.pelderix.ads;

import android.util.Log;

/**
 * The package's log; reports, impressions and clicks are written here.
 */
public final class AdLog {
    static final String TAG = "adt_ads";

    private AdLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.w(TAG, msg, e);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
