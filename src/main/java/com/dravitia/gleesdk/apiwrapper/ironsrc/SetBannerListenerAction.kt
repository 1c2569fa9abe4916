/*
 * Bridge entry for ironsrc:banner.setBannerListener; it ignores the data and schedules
 * SetBannerListenerTask on the UI thread.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * Function to set BannerListener
 */
internal object SetBannerListenerAction : GleeBridgeAction {
    override fun logic(data: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread(SetBannerListenerTask(callback))
    }
}
