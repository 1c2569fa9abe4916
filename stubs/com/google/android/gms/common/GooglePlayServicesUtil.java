/*
 * Stand-in for Google Play services' availability helper: the status comes from whether the
 * Play services package is installed; the error dialog asks the user to install it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {
    static final String PACKAGE = "com.google.android.gms";

    /**
     * Only SUCCESS or SERVICE_MISSING here; the real check also reports outdated or disabled Play
     * services.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return getErrorDialog(errorCode, activity, requestCode, null);
    }

    /** Null when there is nothing the user can do (success or an unknown code). */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        if (!isUserRecoverableError(errorCode))
            return null;
        return new AlertDialog.Builder(activity).setMessage("Get Google Play services")
                .setOnCancelListener(cancelListener).create();
    }
}
