/*
 * Installs an IronSource rewarded video listener on the UI thread and turns each of its eight
 * events into a bridge emit, so script code learns ad state through events, not through this
 * action's callback. Each event goes out under "ironsrc:" plus the listener method name, with a
 * JSON body holding "method" and "params". The callback fires once, with an empty string, right
 * after the listener is set. Each call of logic installs a new listener object.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object RewardedVideoListenerAction: GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            // The listener captures neither params nor callback, so every event goes out through
            // emit and never through the callback.
            IronSource.setRewardedVideoListener(object : RewardedVideoListener {
                override fun onRewardedVideoAdOpened() {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAdOpened"
                    // Events with no data still send an empty object, so "params" is an object
                    // rather than absent.
                    ret["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdOpened", ret.toJSONString())
                }

                override fun onRewardedVideoAdClosed() {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAdClosed"
                    ret["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdClosed", ret.toJSONString())
                }

                // Example: available = false produces
                // {"method":"onRewardedVideoAvailabilityChanged","params":{"available":false}}.
                override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAvailabilityChanged"
                    val params = JSONObject()
                    params["available"] = available
                    ret["params"] = params
                    BridgeAPI.emit("ironsrc:onRewardedVideoAvailabilityChanged", ret.toJSONString())
                }

                override fun onRewardedVideoAdStarted() {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAdStarted"
                    ret["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdStarted", ret.toJSONString())
                }

                override fun onRewardedVideoAdEnded() {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAdEnded"
                    ret["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdEnded", ret.toJSONString())
                }

                override fun onRewardedVideoAdRewarded(placement: Placement) {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAdRewarded"
                    // JSON.toJSON turns the Placement into a JSON object from its bean getters.
                    // The same object is logged under the "advert:placement" tag and then sent as
                    // params.
                    val placementJson = JSON.toJSON(placement)
                    Log.d("advert:placement", placementJson.toString())
                    ret["params"] = placementJson
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdRewarded", ret.toJSONString())
                }

                override fun onRewardedVideoAdShowFailed(osError: IronSourceError) {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAdShowFailed"
                    // The error is serialized the same way, so its fields reach script code as the
                    // params object.
                    ret["params"] = JSON.toJSON(osError)
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdShowFailed", ret.toJSONString())
                }

                override fun onRewardedVideoAdClicked(placement: Placement) {
                    val ret = JSONObject()
                    ret["method"] = "onRewardedVideoAdClicked"
                    ret["params"] = JSON.toJSON(placement)
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdClicked", ret.toJSONString())
                }
            })
            // This runs before any event can arrive and carries an empty payload. It confirms that
            // the listener is set, not that an ad is ready.
            BridgeAPI.doCallback(callback,"")
        }
    }
}
