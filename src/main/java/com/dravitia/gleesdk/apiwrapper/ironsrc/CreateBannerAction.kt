/*
 * Bridge entry for ironsrc:IronSource.createBanner; it moves the request to the UI thread, where
 * CreateBannerTask builds and attaches the banner view.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * action of create banner
 */
internal object CreateBannerAction : GleeBridgeAction {
    override fun logic(data: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread(CreateBannerTask(data, activity, callback))
    }
}
