/*
 * Acknowledges the listener-registration call with an empty callback on the UI thread. Ad events
 * reach the game through the emits in TTAdFullscreenAd, so this action stores nothing.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetFullScreenVideoListenerAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.setFullScreenVideoListener")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe {
            BridgeAPI.doCallback(callback, "")
        }
    }
}
