/*
 * Attaches a new BannerListener to the current banner so its events reach scripts; with no banner
 * it only replies.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.GleeBridgeCallback

internal class SetBannerListenerTask(
    private val callback: GleeBridgeCallback
) : Runnable {
    override fun run() {
        IronBannerAdvert.banner?.let {
            it.setBannerListener(BannerListener())
        }
        BridgeAPI.doCallback(callback, "")
    }
}
