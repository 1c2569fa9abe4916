/*
 * Schedules and cancels wake-up alarms that start a service through a PendingIntent, matched by
 * alarm id and action. setAlarmTimer packs a map into the intent's extras, and cancelAlarmTimer
 * rebuilds an intent with the same id and action so AlarmManager can find that alarm and drop it.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.Serializable
import java.util.HashMap

object AlarmTimerUtil {
    /**
     * 设置精确闹钟
     *
     * @param context
     * @param nextTime  下一次闹钟响的时间 毫秒表示
     */
    fun setAlarmTimer(
        context: Context, alarmId: Int,
        nextTime: Long, action: String, map: HashMap<String, Serializable>
    ) {
        val am: AlarmManager
        val intent: Intent
        val pendingIntent: PendingIntent
        intent = Intent()
        intent.action = action
        // Each map entry becomes one Serializable extra; a receiving service reads them back by
        // the same keys.
        for (key in map.keys) {
            intent.putExtra(key, map[key])
        }
        // Matching ignores extras, so the same alarmId and action reuse one PendingIntent, and a
        // later alarm replaces the earlier one, its extras included.
        pendingIntent = PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // With RTC_WAKEUP, nextTime is wall-clock epoch milliseconds. API 23+ fires exactly even
        // in Doze, 21 and 22 register an alarm clock whose show intent is the same PendingIntent,
        // 19 and 20 use setExact, and older releases use set, which was still exact then.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent)
        } else if (Build.VERSION.SDK_INT >= 21) {
            am.setAlarmClock(AlarmManager.AlarmClockInfo(nextTime, pendingIntent), pendingIntent)
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent)
        } else {
            am.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent)
        }
    }

    /**
     * 取消闹钟
     * 这里的id和action 与上面的 一致
     */
    fun cancelAlarmTimer(
        context: Context,
        action: String,
        alarmId: Int
    ) {
        val am: AlarmManager
        val pendingIntent: PendingIntent
        val intent: Intent = Intent()
        intent.action = action
        // Only the request code and action need to match the scheduled PendingIntent, since extras
        // are ignored in matching; if nothing was scheduled, cancel has nothing to remove.
        pendingIntent = PendingIntent.getService(context, alarmId, intent, 0)
        am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent)
    }
}
