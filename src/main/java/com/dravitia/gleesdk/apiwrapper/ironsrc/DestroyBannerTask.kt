/*
 * Destroys the shared banner on the UI thread, clears the reference, and always replies with an
 * empty callback.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.GleeBridgeCallback

internal class DestroyBannerTask(
    private val callback: GleeBridgeCallback
) : Runnable {

    override fun run(){
        IronBannerAdvert.banner?.let {
            val tmp = IronBannerAdvert.banner
            // Clearing the field lets a later createBanner build a fresh banner; with no banner,
            // nothing is destroyed.
            IronBannerAdvert.banner = null
            IronSource.destroyBanner(tmp)
        }
        BridgeAPI.doCallback(callback, "")
    }
}
