/*
 * Stand-in for the fullscreen video network's SDK entry: one ad manager per process.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static TTAdManager getAdManager() {
        if (adManager == null)
            adManager = new TTAdManager();
        return adManager;
    }
}
