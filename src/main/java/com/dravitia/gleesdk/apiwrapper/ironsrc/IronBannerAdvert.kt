/*
 * Holds the one banner view and the layout params shared by all ironsrc banner tasks, and
 * registers the six bridge actions that drive them. Each action moves to the UI thread before its
 * task reads or replaces banner.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.view.Gravity
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.ironsource.mediationsdk.IronSourceBannerLayout
import org.cocos2dx.lib.GleeBridge

object IronBannerAdvert {
    var banner: IronSourceBannerLayout? = null
    var bannerLayoutParamas = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )


    /**
     * Anchors the banner to the bottom and uses the style's y as the bottom margin; a missing y
     * gives 0, so {"y":50} places it 50 pixels above the bottom.
     */
    fun setBannerStyle(style: JSONObject) {
        val y = style.getIntValue("y")
        val top = style.getIntValue("top")

        bannerLayoutParamas.gravity = Gravity.BOTTOM
        bannerLayoutParamas.bottomMargin = y
    }

    fun registerActions() {
        // These names must match the action names that the Lua/Js side calls.
        GleeBridge.registerAction("ironsrc:IronSource.createBanner", CreateBannerAction)
        GleeBridge.registerAction("ironsrc:banner.setBannerStyle", SetBannerStyleAction)
        GleeBridge.registerAction("ironsrc:banner.setBannerListener", SetBannerListenerAction)
        GleeBridge.registerAction("ironsrc:banner.setVisibility", SetVisibilityAction)
        GleeBridge.registerAction("ironsrc:IronSource.loadBanner", LoadBannerAction)
        GleeBridge.registerAction("ironsrc:IronSource.destroyBanner", DestroyBannerAction)
    }
}
