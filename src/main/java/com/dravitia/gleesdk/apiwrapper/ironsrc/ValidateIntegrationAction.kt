/*
 * Bridge action that ignores its params, runs IntegrationHelper.validateIntegration against the
 * current activity on the UI thread, then answers with an empty string. InitAction runs the same
 * check during init.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.integration.IntegrationHelper
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal class ValidateIntegrationAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()

        activity.runOnUiThread(Runnable {
            IntegrationHelper.validateIntegration(activity)
            BridgeAPI.doCallback(callback, "")
        })
    }
}
