/* Stand-in for the AdTiming SDK's native ad event interface, implemented by the mediation code. */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;

public interface INativeEvent {
    void loadAd();

    INativeViewEvent createNativeView(Context context);

    void destroy();
}
