/*
 * Wraps the AdTiming rewarded VideoAd behind bridge actions and forwards its ad events to the
 * script side. A shared videoAd field and a fixed placementId tie the two halves together:
 * initListener fills videoAd and attaches the listener, and the availability, show and load
 * actions check videoAd for null before use. Listener callbacks emit events named
 * "ironsrc:<method>" whose JSON body holds a "method" string and a "params" value.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import android.util.Log
import com.aiming.mdt.sdk.ad.videoad.VideoAd
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

object AdtVideoAdvert {
    /**
     * Null until initListener runs; the actions treat null as no ad to check, show or load.
     */
    var videoAd: VideoAd? = null
    /**
     * Every SDK call in this file uses this one placement; the placementId parameters of the
     * listener callbacks shadow it inside those methods.
     */
    var placementId:String = "4988"

    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.setRewardedVideoListener",
            SetRewardedVideoListenerAction
        )
        GleeBridge.registerAction("ironsrc:IronSource.isRewardedVideoAvailable",
            IsRewardedVideoAvailableAction
        )
        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo",
            ShowRewardedVideoAction
        )
        GleeBridge.registerAction("ironsrc:IronSource.loadRewardVideoAd",
            LoadRewardedVideoAdAction
        )
    }

    /**
     * Calling this again fetches the instance again and sets a new listener for the same
     * placement.
     */
    fun initListener() {
        Log.d("ironsrc","setListener")
        videoAd = VideoAd.getInstance()
        videoAd?.setListener(placementId,object :
            VideoAdListener {
        // Emits {"method":"onRewardedVideoAvailabilityChanged","params":{"available":true}}; this
        // listener never reports availability as false.
        override fun onADReady(placementId: String) {
            Log.d("ironsrc","onADReadyVideo")
            val data = JSONObject()
            data["method"] = "onRewardedVideoAvailabilityChanged"
            val params = JSONObject()
            params["available"] = true
            data["params"] = params
            val strData = data.toJSONString()
            BridgeAPI.emit("ironsrc:onRewardedVideoAvailabilityChanged", strData)
        }

        override fun onADClick(placementId: String) {
            val data = JSONObject()
            data["method"] = "onRewardedVideoAdClicked"
            // Here params carries the placement id passed to this callback, not a JSON object.
            data["params"] =JSON.toJSON(placementId)
            val strData = data.toJSONString()
            BridgeAPI.emit("ironsrc:onRewardedVideoAdClicked", strData)
        }

        override fun onADFail(msg: String) {
            Log.d("ironsrc","onADVideoFail"+msg)
            val data = JSONObject()
            data["method"] = "onRewardedVideoAdShowFailed"
            // The failure message becomes params, and any failure passed here is reported as a
            // show failure.
            data["params"] =JSON.toJSON(msg)
            val strData = data.toJSONString()
            BridgeAPI.emit("ironsrc:onRewardedVideoAdShowFailed", strData)
        }

        // A rewarded finish emits onRewardedVideoAdRewarded and then onRewardedVideoAdClosed; an
        // unrewarded one emits only the close, with params {}.
        override fun onAdFinish(placementId: String, isRewarded: Boolean) {
            Log.d("ironsrc","onAdFinish")
            if(isRewarded) {
                val data = JSONObject()
                data["method"] = "onRewardedVideoAdRewarded"
                val placementJson = JSON.toJSON(placementId)
                Log.d("advert:placement",placementJson.toString())
                data["params"] =placementJson
                val strData = data.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdRewarded", strData)
            }
            val data = JSONObject()
            data["method"] = "onRewardedVideoAdClosed"
            data["params"] = JSONObject()
            val strData = data.toJSONString()
            BridgeAPI.emit("ironsrc:onRewardedVideoAdClosed", strData)
        }

    })
    }


    /**
     * The listener itself is attached by initListener after init, not here; this only answers with
     * an empty string.
     */
    object SetRewardedVideoListenerAction : GleeBridgeAction {
        override fun logic(params: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    BridgeAPI.doCallback(callback, "")
                }
            })
        }
    }

    object IsRewardedVideoAvailableAction : GleeBridgeAction {
        override fun logic(params: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    // Defaults to false, so a call before init answers {"available":false} instead
                    // of failing.
                    var available = false
                    if (videoAd != null) {
                        available = videoAd!!.isReady(placementId)
                    }
                    Log.d("ironsrc", "isRewardVideoAvailabel$available")
                    val data = JSONObject()
                    data["available"] = available
                    val strData = data.toJSONString()
                    BridgeAPI.doCallback(callback, strData)
                }
            })
        }
    }

    object ShowRewardedVideoAction :
        GleeBridgeAction {
        override fun logic(params: String, callback: GleeBridgeCallback) {
            Log.d("ironsrc", "ironsrc:IronSource.showRewardedVideo")
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    val config = JSON.parseObject(params)
                    val placementName = config.getString("placementName")
                    Log.d("ironsrc", "showRewardVideo"+videoAd?.isReady(placementId))
                    // Does nothing when videoAd is null. The callback is answered right after the
                    // show request either way, and the outcome arrives later through the listener
                    // events.
                    videoAd?.show(activity, placementId)
                    BridgeAPI.doCallback(callback, "")
                }
            })
        }
    }

    object LoadRewardedVideoAdAction :
        GleeBridgeAction {
        override fun logic(params: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    Log.d("ironsrc", "loadRewardVideo")
                    // Reports that a load was requested, not that an ad is ready: it is true
                    // whenever videoAd exists, even if loading later fails. Readiness comes from
                    // onADReady or IsRewardedVideoAvailableAction.
                    var available = false
                    if (videoAd != null) {
                        videoAd?.loadAd(activity, placementId)
                        available = true
                    }
                    val data = JSONObject()
                    data["available"] = available
                    val strData = data.toJSONString()
                    BridgeAPI.doCallback(callback, strData)
                }
            })
        }
    }
}
