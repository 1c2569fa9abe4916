package com.dravitia.gleesdk.apiwrapper.bridgeapi

import android.content.pm.PackageManager
import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * Brige API
 *
 * [emit] emit an event in Cocos2dxLua/Js runtime.
 *
 * [doCallback] do a callback for Action calls.
 *
 * [registerAction] register an action on Brige, can call in Cocos2dxLua/Js runtime.
 *
 * [getMetaValue] get value from manifest meta-data
 */
object BridgeAPI {
    /**
     * emit an event in Cocos2dxLua/Js runtime.
     *
     * @param eventName be the event name.
     * @param data will pass to Lua/Js runtime, always be a JSON string
     */
    fun emit(eventName: String, data: String) {
        // Runs on the GL thread so GleeBridge.emit reaches the Lua/Js runtime from the thread it
        // executes on, whatever thread calls emit.
        Cocos2dxHelper.runOnGLThread(EmitTask(eventName, data))
    }

    /**
     * do a callback for Action calls.
     * @param callback the callback instance pass from [registerAction]
     * @param data be pass to Lua/Js callback function , should be a JSON string.
     */
    fun doCallback(callback: GleeBridgeCallback, data: String) {
        // The callback runs on the GL thread too, so UI-thread actions can answer the script
        // runtime.
        Cocos2dxHelper.runOnGLThread(CallbackTask(callback, data))
    }

    /**
     * get value from manifest meta-data
     * @param key the String after `com.dravitia.gleesdk.GleeActivity.`, make sure the meta-data key start with `com.dravitia.gleesdk.GleeActivity.`
     * @return the string-value of the key, or null if it is missing or cannot be read
     */
    fun getMetaValue(key: String): String? {
        val activity = Cocos2dxHelper.getActivity()
        try {
            val info = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
            )
            // A missing key gives null from getString and falls through to return null; a missing
            // metaData bundle throws and is caught below.
            info.metaData.getString("com.dravitia.gleesdk.GleeActivity.${key}")?.let {
                return it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * get value from manifest meta-data
     * @param key the String after `com.dravitia.gleesdk.GleeActivity.`, make sure the meta-data key start with `com.dravitia.gleesdk.GleeActivity.`
     * @return the int value of the key
     * @exception Exception will return -1
     */
    fun getMetaValueAsInt(key: String): Int {
        val activity = Cocos2dxHelper.getActivity()
        try {
            val info = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
            )

            val valIntStr = info.metaData.getString("com.dravitia.gleesdk.GleeActivity.${key}")
            // A missing key throws on !! and a non-numeric value throws in toInt; both end in -1,
            // so -1 cannot be told apart from a stored -1.
            return valIntStr!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * register an action on Brige, can call in Cocos2dxLua/Js runtime.
     * @param name the unique name on bridge, should match the action name in Lua/Js
     * @param action the real action
     */
    fun registerAction(name: String, action: (JSONObject, (JSONObject) -> Unit) -> Unit) {
        // The Kotlin lambda is wrapped so it runs on the UI thread and its reply is serialised to
        // JSON.
        GleeBridge.registerAction(name, ActionWrapper(action))
    }
}
