/*
 * Bridges script-side calls with an "ironsrc:" prefix onto the AdTiming ads SDK. Each call name is
 * bound to a singleton GleeBridgeAction. Each action posts its work to the Cocos2dx activity's UI
 * thread and completes the bridge callback from there. In this file, init's success callback is
 * the only place that calls AdtVideoAdvert.initListener, so the rewarded video actions have no
 * VideoAd until init succeeds.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import android.util.Log
import com.aiming.mdt.sdk.AdtAds
import com.aiming.mdt.sdk.Callback
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

object AdtModules {

    /**
     * Must run before the script side invokes any of these names, since GleeBridge dispatches by
     * the registered string; the rewarded video actions are registered in the same pass.
     */
    fun registerActions() {
        GleeBridge.registerAction(
            "ironsrc:IronSource.init",
            InitAction
        )
        GleeBridge.registerAction(
            "ironsrc:IronSource.shouldTrackNetworkState",
            ShouldTrackNetworkStateAction
        )
        GleeBridge.registerAction(
            "ironsrc:IronSource.setAdaptersDebug",
            SetAdaptersDebugAction
        )
        GleeBridge.registerAction(
            "ironsrc:IntegrationHelper.validateIntegration",
            ValidateIntegrationAction
        )
        AdtVideoAdvert.registerActions()
    }

    object InitAction : GleeBridgeAction {
        /**
         * Reads the app key and starts the SDK, answering the bridge callback only once the SDK
         * reports success or error, so the script side waits for the init outcome.
         */
        override fun logic(params: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    val config = JSON.parseObject(params)
                    // A key in the app's metadata wins over the one in params; with the metadata
                    // set, the "appKey" in params is not consulted.
                    var appKey = BridgeAPI.getMetaValue("ADTIMING_ADVERTS_APPKEY")
                    if (appKey == null) {
                        appKey = config.getString("appKey")
                    }
                    if (appKey == null) {
                        Log.e("ironsrc", "appKey is null")
                    } else {
                        Log.d("ironsrc", "appKey: $appKey")
                    }
                    val modules = config.getJSONObject("modules")
                    val videoAdEnable = modules.getBooleanValue("REWARDED_VIDEO")
                    val interstitialEnable = modules.getBooleanValue("INTERSTITIAL")
                    val offerwallEnable = modules.getBooleanValue("OFFERWALL")
                    val bannerEnable = modules.getBooleanValue("BANNER")
                    AdtAds.init(activity, appKey, object : Callback {
                        override fun onSuccess() {
                            Log.d("ironsrc", "initSuccess")
                            // The listener and the shared videoAd are set here, so the video
                            // actions see a null videoAd until init succeeds.
                            AdtVideoAdvert.initListener()
                            BridgeAPI.doCallback(callback, "")
                        }

                        override fun onError(msg: String) {
                            Log.d("ironsrc", "initError")
                            // Completes the callback with the same empty string as onSuccess.
                            BridgeAPI.doCallback(callback, "")
                        }
                    })
                }
            })
        }
    }

    /**
     * Answers every call with an empty string from the UI thread.
     */
    object ShouldTrackNetworkStateAction : GleeBridgeAction {
        override fun logic(params: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    val config = JSON.parseObject(params)
                    val track = config.getBooleanValue("track")
                    BridgeAPI.doCallback(callback, "")
                }
            })
        }
    }

    object SetAdaptersDebugAction : GleeBridgeAction {
        override fun logic(params: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    val config = JSON.parseObject(params)
                    val debug = config.getBooleanValue("debug")
                    BridgeAPI.doCallback(callback, "")
                }
            })
        }
    }

    object ValidateIntegrationAction : GleeBridgeAction {
        override fun logic(params: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    // Runs the SDK's own configuration check against the current activity; the
                    // callback carries no result from it.
                    AdtAds.checkConfig(activity)
                    BridgeAPI.doCallback(callback, "")
                }
            })
        }
    }
}
