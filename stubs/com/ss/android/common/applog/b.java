/*
 * Stand-in for the Toutiao log (an outside service, no network). It keeps the settings it was
 * started with; the device id the service would assign is made once per install and kept in the
 * app's preferences. With no server to send them to, the custom device id and the session calls
 * (a(context) on resume, b(context) on pause, a() on quit) are accepted and not kept.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class b {
    private static e config;
    private static String serverDeviceId;

    public static void a(e settings) {
        if (!settings.isBuilt())
            throw new IllegalArgumentException("settings not built");
        config = settings;
        SharedPreferences prefs = settings.getContext().getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        serverDeviceId = prefs.getString("device_id", null);
        if (serverDeviceId == null) {
            serverDeviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", serverDeviceId).apply();
        }
    }

    public static void a(String deviceId) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a() {
    }

    /** The device id assigned at start, or null before it. */
    public static String b() {
        return serverDeviceId;
    }

    public static e getConfig() {
        return config;
    }

}
