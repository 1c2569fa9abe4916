/*
 * Bridge action that passes the "track" flag from the JSON params to
 * IronSource.shouldTrackNetworkState on the UI thread, then answers with an empty string. An
 * absent flag reads as false, which turns tracking off.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal class ShouldTrackNetworkStateAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()

        activity.runOnUiThread(Runnable {
            val args = JSON.parseObject(params)
            val track = args.getBooleanValue("track")
            IronSource.shouldTrackNetworkState(activity, track)
            BridgeAPI.doCallback(callback, "")
        })
    }
}
