/*
 * Runnable that delivers the callback data when run; BridgeAPI.doCallback posts it to the GL
 * thread.
 */
package com.dravitia.gleesdk.apiwrapper.bridgeapi

import org.cocos2dx.lib.GleeBridgeCallback

/**
 * Task for call `doCallback`
 */
internal class CallbackTask(
    private val callback: GleeBridgeCallback,
    private val data: String
) : Runnable {
    override fun run() {
        callback.callback(data)
    }
}
