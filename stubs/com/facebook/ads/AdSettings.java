/* Stand-in for the audience network's settings: keeps the test device hashes it is given. */
package com.facebook.ads;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<String>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
        Log.d("AudienceNetwork", "test devices: " + testDevices);
    }
}
