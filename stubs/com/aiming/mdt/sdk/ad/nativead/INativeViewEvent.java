/* Stand-in for the AdTiming SDK's native ad view interface, implemented by the mediation code's views. */
package com.aiming.mdt.sdk.ad.nativead;

public interface INativeViewEvent {
    void destroy();
}
