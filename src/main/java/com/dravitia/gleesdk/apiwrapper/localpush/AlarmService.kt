/*
 * Posts a notification when an alarm starts this service: the intent carries a serialized
 * notification under "KEY_NOTIFY", which NotifyObject.from rebuilds before NotificationUtil shows
 * it.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.io.IOException

class AlarmService:Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Every path returns the default start result from super; a missing intent or a blank extra
     * ends quietly, without posting anything.
     */
    override fun onStartCommand(intent: Intent?,flags:Int,startId:Int):Int {
        val ret = super.onStartCommand(intent, flags, startId)
        if (null == intent) {
            return ret
        }
        try {
            val notifyStr = intent.getStringExtra("KEY_NOTIFY")
            notifyStr?:return ret
            // Trimming every char up to a space treats a whitespace-only payload as empty.
            if (notifyStr.trim { it <= ' ' }.isEmpty()){
                return ret
            }
            val notifyObject = NotifyObject.from(notifyStr)

            NotificationUtil.notifyByAlarmByReceiver(this, notifyObject)
        } catch (e: IOException) {
            // Parse and post failures are only printed, so a bad payload never stops the service.
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return ret
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
