/*
 * Stand-in for IronSource's integration check: it checks that the app asks for the permissions the
 * SDK needs, logs each check and keeps the last outcome.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class IntegrationHelper {
    private static final String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
    private static Boolean lastResult;

    public static void validateIntegration(Activity activity) {
        boolean valid = true;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> requested = info.requestedPermissions == null ? Arrays.<String>asList() : Arrays.asList(info.requestedPermissions);
            // Only these permissions are checked; IronSource also checks each network adapter.
            for (String permission : PERMISSIONS) {
                boolean present = requested.contains(permission);
                Log.i("IntegrationHelper", permission + (present ? " - VERIFIED" : " - MISSING"));
                valid &= present;
            }
        } catch (PackageManager.NameNotFoundException e) {
            valid = false;
        }
        lastResult = valid;
    }

    /** The outcome of the last check, or null before any. */
    public static Boolean getLastResult() {
        return lastResult;
    }
}
