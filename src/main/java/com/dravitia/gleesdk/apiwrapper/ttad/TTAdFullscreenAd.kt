/*
 * Wraps the ad SDK's full-screen video for the game. It holds the native loader and at most one
 * loaded ad, and forwards the SDK callbacks to the game as JSON emits. init must run before
 * loadAd, because loadAd uses the lateinit loader. registerListener binds the four bridge actions,
 * which query, load and show through the shared mttFullVideoAd. The load callback stores an ad,
 * the show action clears it, and closing an ad starts the next load.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.GleeBridge

object TTAdFullscreenAd {

    val TAG: String = "ttad"

    /**
     * Set only by init. A loadAd call before init throws, because the lateinit property is still
     * uninitialized.
     */
    lateinit var mTTAdNative : TTAdNative

    /**
     * The single ad ready to show; null means none has loaded or the last one was passed to show.
     * The load callback and ShowFullScreenVideoAction both write it.
     */
    var mttFullVideoAd: TTFullScreenVideoAd? = null
    /**
     * init reads this from app metadata, and a missing entry leaves it empty. Every reload here
     * uses it as the code id.
     */
    var ttSlotId : String = ""

    fun init(ttAdNative : TTAdNative){
        mTTAdNative = ttAdNative
        ttSlotId = BridgeAPI.getMetaValue("TTAD_FULLSCREEN_ADVERT_APPID")?:""
    }

    /**
     * Each key is an action name the game sends. Each maps to a stateless object whose logic posts
     * its work to the UI thread.
     */
    fun registerListener() {
        GleeBridge.registerAction("ironsrc:IronSource.setFullScreenVideoListener", SetFullScreenVideoListenerAction)
        GleeBridge.registerAction("ironsrc:IronSource.isFullScreenVideoAvailable", IsFullScreenVideoAvailableAction)
        GleeBridge.registerAction("ironsrc:IronSource.loadFullScreenVideoAd", LoadFullScreenVideoAction)
        GleeBridge.registerAction("ironsrc:IronSource.showFullScreenVideo", ShowFullScreenVideoAction)
    }

    /**
     * The shared check behind the availability action. It is true from a successful load until the
     * show action clears the reference.
     */
    fun isAdLoaded(): Boolean {
        return mttFullVideoAd != null
    }

    /**
     * Builds a slot for the given code id and orientation, with deep links enabled and a 1080x1920
     * accepted image size. It then starts an asynchronous load whose callbacks report to the game.
     * The result is stored only on success, and nothing here tracks or cancels an earlier pending
     * load.
     */
    fun loadAd(codeId: String, orientation: Int) {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(orientation)
            .build()

        mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            // Load failures go out under the show-failed event with the SDK's code and message.
            // mttFullVideoAd is left unchanged.
            override fun onError(code: Int, message: String) {
                Log.e(TAG, "ttad code: $code, message: $message")

                var callbackJsonObj = JSONObject()
                callbackJsonObj.put("method", "onFullScreenVideoAdShowFailed")
                var callbackJsonObjParams = JSONObject()
                // params is added before it is filled. The fastjson JSONObject keeps the
                // reference, so the later puts still appear in the serialized string.
                callbackJsonObj.put("params", callbackJsonObjParams)
                callbackJsonObjParams.put("message", message)
                callbackJsonObjParams.put("code", code)

                BridgeAPI.emit("ironsrc:onFullScreenVideoAdShowFailed", callbackJsonObj.toJSONString())
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.d(TAG, "TTAD-FullVideoAd loaded")
                // The ad is stored before its interaction listener is set and before availability
                // is emitted.
                mttFullVideoAd = ad
                // Each emit below carries a method name matching its event and an empty params
                // object, so the game gets the same envelope every time.
                mttFullVideoAd!!.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        Log.d(TAG, "TTAD-FullVideoAd show")

                        var callbackJsonObj = JSONObject()
                        callbackJsonObj.put("method", "onFullScreenVideoAdStarted")
                        var callbackJsonObjParams = JSONObject()
                        callbackJsonObj.put("params", callbackJsonObjParams)

                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdStarted", callbackJsonObj.toJSONString())
                    }

                    override fun onAdVideoBarClick() {
                        Log.d(TAG, "TTAD-FullVideoAd bar click")

                        var callbackJsonObj = JSONObject()
                        callbackJsonObj.put("method", "onFullScreenVideoAdBarClick")
                        var callbackJsonObjParams = JSONObject()
                        callbackJsonObj.put("params", callbackJsonObjParams)

                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdBarClick", callbackJsonObj.toJSONString())
                    }

                    override fun onAdClose() {
                        Log.d(TAG, "TTAD-FullVideoAd close")

                        var callbackJsonObj = JSONObject()
                        callbackJsonObj.put("method", "onFullScreenVideoAdClosed")
                        var callbackJsonObjParams = JSONObject()
                        callbackJsonObj.put("params", callbackJsonObjParams)

                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdClosed", callbackJsonObj.toJSONString())
                        // Reloading on close readies the next ad without a load call from the
                        // game.
                        loadAd(ttSlotId, 1)
                    }

                    override fun onVideoComplete() {
                        Log.d(TAG, "TTAD-FullVideoAd complete")

                        var callbackJsonObj = JSONObject()
                        callbackJsonObj.put("method", "onFullScreenVideoAdComplete")
                        var callbackJsonObjParams = JSONObject()
                        callbackJsonObj.put("params", callbackJsonObjParams)

                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdComplete", callbackJsonObj.toJSONString())
                    }

                    override fun onSkippedVideo() {
                        Log.d(TAG, "TTAD-FullVideoAd skipped")

                        var callbackJsonObj = JSONObject()
                        callbackJsonObj.put("method", "onFullScreenVideoAdSkipped")
                        var callbackJsonObjParams = JSONObject()
                        callbackJsonObj.put("params", callbackJsonObjParams)

                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdSkipped", callbackJsonObj.toJSONString())
                    }
                })

                // Only true is ever announced here. No code in this object emits a false
                // availability.
                var callbackJsonObj = JSONObject()
                callbackJsonObj.put("method", "onFullScreenVideoAvailabilityChanged")
                var callbackJsonObjParams = JSONObject()
                callbackJsonObjParams.put("available", true)
                callbackJsonObj.put("params", callbackJsonObjParams)

                BridgeAPI.emit("ironsrc:onFullScreenVideoAvailabilityChanged", callbackJsonObj.toJSONString())
            }

            // This is emitted separately from the load event and changes no state here.
            override fun onFullScreenVideoCached() {
                Log.d(TAG, "TTAD-FullVideoAd video cached")

                var callbackJsonObj = JSONObject()
                callbackJsonObj.put("method", "onFullScreenVideoAdCached")
                var callbackJsonObjParams = JSONObject()
                callbackJsonObj.put("params", callbackJsonObjParams)

                BridgeAPI.emit("ironsrc:onFullScreenVideoAdCached", callbackJsonObj.toJSONString())
            }
        })
    }
}
