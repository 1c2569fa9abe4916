/*
 * Handles the load action the same way AvailabilityAction handles its query: on the UI thread it
 * reads rewarded video availability from IronSource and replies through the bridge callback with a
 * JSON object holding one "available" boolean.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object LoadAdAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            val available = IronSource.isRewardedVideoAvailable()
            val ret = JSONObject()
            ret["available"] = available
            BridgeAPI.doCallback(callback,ret.toJSONString())
        }
    }
}
