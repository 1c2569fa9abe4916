/*
 * Shows or hides the shared banner on the UI thread according to the data's visible flag, then
 * replies with an empty callback.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.view.View
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.GleeBridgeCallback

internal class SetVisibilityTask constructor(
    private val data: String,
    private val callback: GleeBridgeCallback
) : Runnable {
    override fun run() {
        val json = JSON.parseObject(data)
        // A missing or false visible flag selects INVISIBLE, which hides the banner but keeps its
        // space in the layout.
        if (json.getBooleanValue("visible")) {
            IronBannerAdvert.banner?.let {
                it.setVisibility(View.VISIBLE)
            }
        } else {
            IronBannerAdvert.banner?.let {
                it.setVisibility(View.INVISIBLE)
            }
        }
        BridgeAPI.doCallback(callback, "")
    }
}
