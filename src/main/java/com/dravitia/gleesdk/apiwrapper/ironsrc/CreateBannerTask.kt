/*
 * Creates the single shared banner on the UI thread, adds it to the activity's content view, and
 * then acknowledges with an empty callback.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.ISBannerSize
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * task of create banner
 */
internal class CreateBannerTask(
    private val data: String,
    private val activity: Cocos2dxActivity,
    private val callback: GleeBridgeCallback
) : Runnable {
    override fun run() {
        // Empty data yields null options, which leaves the default full-width, wrap-content
        // params.
        val options = JSON.parseObject(data)
        // A banner is created only while none exists, so repeated calls reuse it and ignore their
        // style.
        if (IronBannerAdvert.banner == null) {
            IronBannerAdvert.banner = IronSource.createBanner(activity, ISBannerSize.SMART)
            val layoutParams = IronBannerAdvert.bannerLayoutParamas
            // The style must be applied before addContentView, because setBannerStyle mutates the
            // same params object passed there.
            if (options != null && options.containsKey("style")) {
                IronBannerAdvert.setBannerStyle(options.getJSONObject("style"))
            }
            activity.addContentView(IronBannerAdvert.banner, layoutParams)
        }
        BridgeAPI.doCallback(callback, "")
    }
}
