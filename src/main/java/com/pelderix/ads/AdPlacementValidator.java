package com.pelderix.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * A mediation network is available only when the app holds its SDK. Type "0", the service's own
 * campaigns, needs none; "2" is the audience network. No other network's SDK is in the app.
 */
public final class AdPlacementValidator {
    private static final Map<String, String> SDK_CLASSES = new HashMap<>();

    static {
        // Only network "2" is listed, so every type other than "0" and "2" is reported unavailable
        // without a class lookup.
        SDK_CLASSES.put("2", "com.facebook.ads.AdView");
    }

    private AdPlacementValidator() {
    }

    public static boolean isAvailable(String type) {
        if ("0".equals(type)) {
            return true;
        }
        String sdkClass = SDK_CLASSES.get(type);
        if (sdkClass == null) {
            return false;
        }
        try {
            // Passing false only checks that the class is present and does not run its static
            // setup.
            Class.forName(sdkClass, false, AdPlacementValidator.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            AdLog.debug(type + " sdk missing");
            return false;
        }
    }

    /**
     * Uses the same test as isAvailable.
     */
    public static boolean isSupported(String providerId) {
        return isAvailable(providerId);
    }
}
