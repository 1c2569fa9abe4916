/* Stand-in for the AdTiming SDK's native ad listener. */
package com.aiming.mdt.sdk.ad.nativead;

import com.aiming.mdt.sdk.bean.AdInfo;

public interface NativeAdListener {
    void onADReady(AdInfo info);

    void onADClick(AdInfo info);

    void onADFail(String msg);
}
