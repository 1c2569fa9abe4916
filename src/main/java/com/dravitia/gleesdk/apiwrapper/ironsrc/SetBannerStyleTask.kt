/*
 * Applies a style object to the shared layout params on the UI thread, then replies with an empty
 * callback.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.GleeBridgeCallback

internal class SetBannerStyleTask(
    private val data: String,
    private val callback: GleeBridgeCallback
) : Runnable {
    override fun run() {
        // The style is applied only while a banner exists; empty data parses to null and changes
        // nothing.
        IronBannerAdvert.banner?.let {
            val options = JSON.parseObject(data)
            options?.let {
                IronBannerAdvert.setBannerStyle(it)
            }
        }
        BridgeAPI.doCallback(callback, "")
    }
}
