/*
 * Stand-in for the Tapjoy SDK (an outside service, no network). connect keeps the SDK key and
 * answers on the main looper: connected for a non-empty key, a failure for an empty one. The
 * connect flags and the debug switch are accepted and not kept.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    private static String sdkKey;
    private static boolean connected;

    public static boolean connect(Context context, final String key, Hashtable<String, Object> flags, final TJConnectListener listener) {
        sdkKey = key;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty key connects; Tapjoy checks the key with its servers.
                connected = key != null && !key.isEmpty();
                if (listener == null)
                    return;
                if (connected)
                    listener.onConnectSuccess();
                else
                    listener.onConnectFailure();
            }
        });
        return true;
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static String getSdkKey() {
        return sdkKey;
    }
}
