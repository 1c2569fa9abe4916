/*
 * Bridge entry for ironsrc:banner.setVisibility; it passes the visible flag to SetVisibilityTask
 * on the UI thread.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetVisibilityAction : GleeBridgeAction {
    override fun logic(data: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread(SetVisibilityTask(data, callback))
    }
}
