/*
 * Requests an ad for the shared banner, optionally with a placementName from the data, and replies
 * with an empty callback.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.GleeBridgeCallback

internal class LoadBannerTask(
    private val data: String,
    private val callback: GleeBridgeCallback
) : Runnable {
    override fun run() {
        // Empty data makes parseObject return null, which loads without a placement name; invalid
        // data throws.
        val json = JSON.parseObject(data)
        val placementName = json?.getString("placementName")
        // Without a prior createBanner the load is skipped with only a warning, but the callback
        // still fires with the same empty data.
        IronBannerAdvert.banner?.let {
            if (placementName != null) {
                IronSource.loadBanner(it, placementName)
            } else {
                IronSource.loadBanner(it)
            }
        } ?: kotlin.run {
            Log.w("ironsrc", "ironsrc:BannerAd not create yet")
        }
        BridgeAPI.doCallback(callback, "")
    }
}
