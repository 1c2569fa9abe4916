/*
 * Shows the held full-screen ad on the UI thread and clears the reference, so each loaded ad is
 * shown at most once.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object ShowFullScreenVideoAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.showFullScreenVideo")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe {

            if (TTAdFullscreenAd.mttFullVideoAd != null) {
                TTAdFullscreenAd.mttFullVideoAd!!.showFullScreenVideoAd(Cocos2dxHelper.getActivity())
                // After this, isAdLoaded reports false until a later successful load stores the
                // next ad.
                TTAdFullscreenAd.mttFullVideoAd = null
            }

            // The callback is sent whether or not an ad was shown.
            BridgeAPI.doCallback(callback, "")
        }
    }
}
