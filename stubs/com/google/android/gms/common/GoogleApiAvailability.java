/*
 * Stand-in for Google Play services' availability check: Play services counts as present when the
 * device has its package installed.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static GoogleApiAvailability instance;

    public static GoogleApiAvailability getInstance() {
        if (instance == null)
            instance = new GoogleApiAvailability();
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }
}
