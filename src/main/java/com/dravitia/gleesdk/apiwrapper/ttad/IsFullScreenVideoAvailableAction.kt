/*
 * Answers the game's availability query on the UI thread, reporting whether a full-screen ad is
 * held and starting a new load when none is.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object IsFullScreenVideoAvailableAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {

        Log.d("ironsrc", "ironsrc:IronSource.isFullScreenVideoAvailable")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe {

            val isAvailable = TTAdFullscreenAd.isAdLoaded()

            var resultParams = JSONObject()
            resultParams.put("available", isAvailable)

            // The reply goes out before any load starts, so it reflects the state at query time
            // and never waits for loading.
            BridgeAPI.doCallback(callback, resultParams.toJSONString())

            if (!isAvailable) {
                TTAdFullscreenAd.loadAd(TTAdFullscreenAd.ttSlotId, 1)
            }
        }
    }
}
