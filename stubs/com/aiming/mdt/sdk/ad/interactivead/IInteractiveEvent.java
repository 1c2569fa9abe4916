/* Stand-in for the AdTiming SDK's interactive ad event interface, implemented by the mediation code. */
package com.aiming.mdt.sdk.ad.interactivead;

import android.content.Context;

public interface IInteractiveEvent {
    void loadAd();

    boolean isReady();

    void show(Context context);
}
