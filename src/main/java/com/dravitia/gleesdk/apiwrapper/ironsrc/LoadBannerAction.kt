/*
 * Bridge entry for ironsrc:IronSource.loadBanner; it passes the request data to LoadBannerTask on
 * the UI thread.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object LoadBannerAction : GleeBridgeAction {
    override fun logic(data: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread(LoadBannerTask(data, callback))
    }
}
