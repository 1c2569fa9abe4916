/*
 * Runnable that passes an event and its data to GleeBridge.emit once BridgeAPI.emit queues it on
 * the GL thread.
 */
package com.dravitia.gleesdk.apiwrapper.bridgeapi

import org.cocos2dx.lib.GleeBridge

/**
 * Task for call `emit`
 */
internal class EmitTask(
    private val eventName: String,
    private val data: String
) : Runnable {
    override fun run() {
        GleeBridge.emit(eventName, data)
    }
}
