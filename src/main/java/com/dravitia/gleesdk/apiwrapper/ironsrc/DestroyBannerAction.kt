/*
 * Bridge entry for ironsrc:IronSource.destroyBanner; it ignores the data and schedules
 * DestroyBannerTask on the UI thread to tear down the shared banner.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * action of destroy banner
 */
internal object DestroyBannerAction : GleeBridgeAction {
    override fun logic(data: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread(DestroyBannerTask(callback))
    }
}
