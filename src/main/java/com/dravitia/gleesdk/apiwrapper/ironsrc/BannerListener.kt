/*
 * Receives ironSource banner events and re-emits each one to the Lua/Js runtime through
 * BridgeAPI.emit. Each callback builds a JSON object whose method field repeats the callback name,
 * and emits it under "ironsrc:" plus that name, so script listeners subscribe to names such as
 * ironsrc:onBannerAdLoaded. The emit is queued onto the GL thread, so script handlers run there.
 * SetBannerListenerTask attaches an instance to the current banner.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.logger.IronSourceError

/*
| get callback from ironSource SDK.
| and forward to gleesdkjs.bridge
 */
class BannerListener : com.ironsource.mediationsdk.sdk.BannerListener {
    override fun onBannerAdLoaded() {
        val ret = JSONObject()
        ret["method"] = "onBannerAdLoaded"
        BridgeAPI.emit("ironsrc:onBannerAdLoaded", ret.toJSONString())
    }

    override fun onBannerAdLoadFailed(error: IronSourceError) {
        val ret = JSONObject()
        ret["method"] = "onBannerAdLoadFailed"
        // Only the load-failure event carries params; fastjson converts the error through its
        // getters, so the fields sent follow IronSourceError's getters.
        ret["params"] = JSON.toJSON(error)
        BridgeAPI.emit("ironsrc:onBannerAdLoadFailed", ret.toJSONString())
    }

    override fun onBannerAdClicked() {
        val ret = JSONObject()
        ret["method"] = "onBannerAdClicked"
        BridgeAPI.emit("ironsrc:onBannerAdClicked", ret.toJSONString())
    }

    override fun onBannerAdScreenPresented() {
        val ret = JSONObject()
        ret["method"] = "onBannerAdScreenPresented"
        BridgeAPI.emit("ironsrc:onBannerAdScreenPresented", ret.toJSONString())
    }

    override fun onBannerAdScreenDismissed() {
        val ret = JSONObject()
        ret["method"] = "onBannerAdScreenDismissed"
        BridgeAPI.emit("ironsrc:onBannerAdScreenDismissed", ret.toJSONString())
    }

    override fun onBannerAdLeftApplication() {
        val ret = JSONObject()
        ret["method"] = "onBannerAdLeftApplication"
        BridgeAPI.emit("ironsrc:onBannerAdLeftApplication", ret.toJSONString())
    }
}
