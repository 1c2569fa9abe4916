/*
 * Runs a manual check of local notifications and the daemon service from the current Cocos2d-x
 * activity. test1 builds one NotifyObject per offset, keyed by identifier, and passes the map to
 * NotificationUtil.notifyByAlarm. deamon and destroy start and stop DeamonServiceA.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.dravitia.gleesdk.apiwrapper.deamonservices.DeamonService
import com.dravitia.gleesdk.apiwrapper.deamonservices.DeamonServiceA
import java.text.SimpleDateFormat
import java.util.Date
import org.cocos2dx.lib.Cocos2dxHelper

object TestLocalPush {
    fun test1() {
        var context = Cocos2dxHelper.getActivity()
        var baseTime: Long = System.currentTimeMillis()
        var times = longArrayOf(1000 * 2L, 10000L)
        var format = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        var objs = HashMap<String, NotifyObject>()
        var idx = 1
        for (tim in times) {
            // For example, the first entry is due at baseTime plus 2000 ms and the second at
            // baseTime plus 10000 ms.
            var triggerTime = tim + baseTime
            var triggerDate = Date(triggerTime)
            var obj = NotifyObject()
            // Identifiers run 1, 2 and also serve as map keys, so a repeated identifier would
            // replace the earlier entry.
            obj.identifier = "${idx}"

            obj.title = "标题"
            obj.subText = "理论提醒时间:" + format.format(triggerDate)
            obj.content = "类型:${idx},${tim}"
            obj.param = ""
            // This is the absolute epoch time in milliseconds, the same value as triggerTime.
            obj.firstTime = tim + baseTime
            obj.icon = context.getApplicationInfo().icon
            obj.activityClass = context.javaClass
            objs.put(obj.identifier, obj)
            idx += 1
        }
        // 通过Alarm类发通知过来
        NotificationUtil.notifyByAlarm(context, objs)
    }

    fun deamon() {
        DeamonService.startThisService(Cocos2dxHelper.getActivity(), DeamonServiceA::class.java)
    }

    fun destroy() {
        DeamonService.stopThisService(Cocos2dxHelper.getActivity(), DeamonServiceA::class.java)
    }
}
