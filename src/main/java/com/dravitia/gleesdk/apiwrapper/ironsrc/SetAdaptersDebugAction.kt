/*
 * Bridge action that switches IronSource adapter debugging on or off from the "debug" flag in the
 * JSON params, on the UI thread, then answers with an empty string. A missing flag reads as false.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal class SetAdaptersDebugAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()

        activity.runOnUiThread(Runnable {
            val args = JSON.parseObject(params)
            val debug = args.getBooleanValue("debug")
            IronSource.setAdaptersDebug(debug)
            BridgeAPI.doCallback(callback, "")
        })
    }
}
