/* Stand-in for the AdTiming SDK's banner event interface, implemented by the mediation code. */
package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;

public interface IBannerEvent {
    void loadAndShow(Context context, int width, int height);

    void destroy();
}
