/*
 * Answers a script-side query for rewarded video availability: it reads the IronSource flag on the
 * UI thread and sends it back through the bridge callback as a JSON object holding one "available"
 * boolean.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object AvailabilityAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            val available = IronSource.isRewardedVideoAvailable()
            val ret = JSONObject()
            ret["available"] = available
            BridgeAPI.doCallback(callback,ret.toJSONString())
        }
    }
}
