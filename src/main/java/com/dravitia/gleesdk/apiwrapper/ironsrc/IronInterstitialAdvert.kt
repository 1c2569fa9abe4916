/*
 * Registers the interstitial bridge actions with BridgeAPI. One action installs IronSource
 * listeners that forward every interstitial event, including the rewarded one, to the script side
 * as an emitted JSON message. The others load, query and show ads. Loading only starts a request;
 * the script learns the outcome from the emitted ready or load-failed events, or by polling
 * isInterstitialReady. Unlike the GleeBridgeAction classes, these handlers call IronSource
 * directly without posting to the UI thread.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener
import org.cocos2dx.lib.Cocos2dxHelper

object IronInterstitialAdvert {

    fun registerActions() {
        // Load results are forwarded only once these listeners are installed. The data argument is
        // ignored.
        BridgeAPI.registerAction("ironsrc:IronSource.setInterstitialListener") { data: JSONObject, callback: (JSONObject)->Unit ->
            Cocos2dxHelper.getActivity()

            IronSource.setRewardedInterstitialListener(object: RewardedInterstitialListener {
                override fun onInterstitialAdRewarded() {
                    // Every emitted message has the shape {"method": event name, "params":
                    // object}, and the event name also forms the channel "ironsrc:<name>".
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdRewarded"
                    json["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onInterstitialAdRewarded", json.toJSONString())
                }
            })

            IronSource.setInterstitialListener(object: InterstitialListener {
                override fun onInterstitialAdShowFailed(error: IronSourceError?) {
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdShowFailed"
                    // Failure events carry the IronSourceError as converted by fastjson rather
                    // than an empty object.
                    json["params"] = JSON.toJSON(error)
                    BridgeAPI.emit("ironsrc:onInterstitialAdShowFailed", json.toJSONString())
                }

                override fun onInterstitialAdReady() {
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdReady"
                    json["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onInterstitialAdReady", json.toJSONString())
                }

                override fun onInterstitialAdShowSucceeded() {
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdShowSucceeded"
                    json["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onInterstitialAdShowSucceeded", json.toJSONString())
                }

                override fun onInterstitialAdClicked() {
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdClicked"
                    json["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onInterstitialAdClicked", json.toJSONString())
                }

                override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdLoadFailed"
                    json["params"] = JSON.toJSON(error)
                    BridgeAPI.emit("ironsrc:onInterstitialAdLoadFailed", json.toJSONString())
                }

                override fun onInterstitialAdOpened() {
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdOpened"
                    json["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onInterstitialAdOpened", json.toJSONString())
                }

                override fun onInterstitialAdClosed() {
                    val json = JSONObject()
                    json["method"] = "onInterstitialAdClosed"
                    json["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onInterstitialAdClosed", json.toJSONString())
                }
            })

            // Answers with an empty object right after installing the listeners, before any event
            // can have fired.
            callback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:IronSource.loadInterstitial") { data: JSONObject, callback: (JSONObject)->Unit ->
            IronSource.loadInterstitial()
            // Replies at once; the load result arrives later as onInterstitialAdReady or
            // onInterstitialAdLoadFailed.
            callback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:IronSource.isInterstitialReady") { data: JSONObject, callback: (JSONObject)->Unit ->
            val ready = IronSource.isInterstitialReady()
            val ret = JSONObject()
            // The reply is {"available": true} or {"available": false}.
            ret["available"] = ready
            callback(ret)
        }

        BridgeAPI.registerAction("ironsrc:IronSource.showInterstitial") { data: JSONObject, callback: (JSONObject)->Unit ->
            Log.d("ironsrc", "ironsrc:IronSource.showInterstitial")
            // An absent placementName gives null here.
            val placementName = data.getString("placementName")
            // show the requested placement if it is known, otherwise the default one
            if (IronSource.getInterstitialPlacementInfo(placementName) != null) {
                IronSource.showInterstitial(placementName)
            } else {
                IronSource.showInterstitial(null)
            }
            // The reply goes out right after the show call, before the show-succeeded or
            // show-failed event.
            callback(JSONObject())
        }
    }
}
