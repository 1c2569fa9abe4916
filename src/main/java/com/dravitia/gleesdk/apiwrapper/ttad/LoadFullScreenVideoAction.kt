/*
 * Starts a full-screen ad load on the UI thread only when no ad is held, then acknowledges with an
 * empty callback.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object LoadFullScreenVideoAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.loadFullScreenVideoAd")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe {

            // Skipping the load while an ad exists keeps a ready ad from being overwritten by a
            // new one.
            if (TTAdFullscreenAd.mttFullVideoAd == null) {
                TTAdFullscreenAd.loadAd(TTAdFullscreenAd.ttSlotId, 1)
            }

            BridgeAPI.doCallback(callback, "")
        }
    }
}
