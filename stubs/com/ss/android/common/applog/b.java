/*
 * Stand-in for the Toutiao log (an outside service, no network). It keeps the settings it was
 * started with, the custom device id and the session state (a(context) on resume, b(context) on
 * pause, a() on quit). The device id the service would assign is made once per install and kept in
 * the app's preferences.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class b {
    private static e config;
    private static String customDeviceId;
    private static String serverDeviceId;
    private static int sessions;
    private static boolean inSession;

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
        customDeviceId = deviceId;
    }

    public static void a(Context context) {
        if (!inSession)
            sessions++;
        inSession = true;
    }

    public static void b(Context context) {
        inSession = false;
    }

    public static void a() {
        inSession = false;
    }

    /** The device id assigned at start, or null before it. */
    public static String b() {
        return serverDeviceId;
    }

    public static e getConfig() {
        return config;
    }

    public static String getCustomDeviceId() {
        return customDeviceId;
    }

    public static int getSessions() {
        return sessions;
    }

    public static boolean isInSession() {
        return inSession;
    }
}
