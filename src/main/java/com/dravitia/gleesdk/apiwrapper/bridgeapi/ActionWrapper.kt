package com.dravitia.gleesdk.apiwrapper.bridgeapi

import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * ActionWrapper wraps an action function as a GleeBridgeAction
 */
internal class ActionWrapper(private val action: (JSONObject, (JSONObject) -> Unit) -> Unit) :
    GleeBridgeAction {
    /**
     * Run logic of the action
     * @param data the string param from brige runtime
     */
    override fun logic(data: String, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        // The action runs on the UI thread, so it may touch views directly.
        activity.runOnUiThread {
            // A parse failure throws inside the UI-thread runnable, and the callback is never
            // answered.
            val input = JSONObject.parseObject(data)
            // The reply goes back through doCallback, which switches to the GL thread; for example
            // {"ok":true} reaches the script as that JSON string.
            action(input) { ret ->
                BridgeAPI.doCallback(callback, JSONObject.toJSONString(ret))
            }
        }
    }
}
