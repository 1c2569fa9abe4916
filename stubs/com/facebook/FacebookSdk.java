/*
 * Stand-in for the Facebook SDK's entry point. The other Facebook stand-ins need no setting up, so
 * sdkInitialize has nothing to keep.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Does nothing here; the real SDK sets itself up.
     */
    public static void sdkInitialize(Context context) {
    }
}
