/*
 * Bridge entry for ironsrc:banner.setBannerStyle; it passes the style JSON to SetBannerStyleTask
 * on the UI thread.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetBannerStyleAction : GleeBridgeAction {
    override fun logic(data: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread(SetBannerStyleTask(data, callback))
    }
}
