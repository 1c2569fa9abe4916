/*
 * Schedules local notifications through alarms and posts them when they fire, keeping a JSON map
 * in shared preferences from each notification's identifier to an object holding its numeric
 * notify id ("id") and the identifier ("iname"). notifyByAlarm gets fresh ids from genId, cancels
 * any earlier entry with the same identifier, registers alarms for the positive times and writes
 * the map back once at the end. notifyByAlarmByReceiver looks the identifier up in that map to get
 * the id used as both the notification id and the PendingIntent request code. cancelNotifyMsg and
 * clearAllNotifyMsg remove notifications, alarms and map entries by those same ids.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.utils.ServiceUtils
import java.io.IOException
import java.io.Serializable
import java.util.HashMap

object NotificationUtil {
    private var TAG: String = "NotificationUtil"

    /**
     * Next notification id, wrapping around at 536870912.
     */
    fun genId(context: Context): Int {
        // The counter is committed synchronously, so each call in the scheduling loop sees the
        // previous value. For example, a stored 5 returns 6, and a stored 536870911 returns
        // (536870911 + 1) % 536870912 = 0.
        val mPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE)
        val currentMaxId = mPreferences.getInt("KEY_ALARM_ID_MAX", 0)
        val newMaxId = (currentMaxId + 1) % 536870912
        val editor = mPreferences.edit()
        editor.putInt("KEY_ALARM_ID_MAX", newMaxId)
        editor.commit()

        return newMaxId
    }

    fun notifyByAlarm(context: Context, notifyObjectMap: HashMap<String, NotifyObject>) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE)
        // With no saved map, the default "{}" parses to an empty object. The cast requires the
        // saved string to be a JSON object.
        val idStrs = JSON.parse(mPreferences.getString("KEY_ALARM_IDS", "{}")) as JSONObject

        val notifyObjectKeys = notifyObjectMap.keys

        for (k in notifyObjectKeys) {
            if (!notifyObjectMap.containsKey(k)) {
                break
            }
            // A key mapped to null stops the whole loop. Entries after it are not scheduled, but
            // entries already handled are still saved at the end.
            val notifyObject = notifyObjectMap[k] ?: break

            Log.d(TAG, "添加通知,id: ${notifyObject.identifier!!}, title: ${notifyObject.title}, content: ${notifyObject.content}")

            // Scheduling an identifier that is already in the map first cancels its shown
            // notification and alarm. It also removes the old entry, so the new entry below
            // replaces it instead of leaving a stale id behind.
            if (idStrs.containsKey(notifyObject.identifier!!.toString())) {
                _cancelNotifyMsg(context, notifyObject.identifier!!, idStrs)
            }

            // A new id is drawn even when the identifier is reused, so the id stored for an
            // identifier changes on every scheduling.
            val notifyId = genId(context)
            notifyObject.notifyId = notifyId
            val infos = JSONObject()
            infos["id"] = notifyId
            infos["iname"] = notifyObject.identifier!!

            // The map is only changed in memory here. Nothing is persisted until the commit after
            // the loop.
            idStrs[notifyObject.identifier!!.toString()] = infos

            // With no times list, a single alarm is set at firstTime, and only if it is positive.
            // firstTime must be non-null in this case, or the !! throws.
            if (notifyObject.times.isEmpty()) {
                if (notifyObject.firstTime!! > 0) {
                    try {
                        val bundleValues = HashMap<String, Serializable>()
                        bundleValues["KEY_NOTIFY_ID"] = notifyObject.notifyId
                        bundleValues["KEY_NOTIFY"] = NotifyObject.to(notifyObject)
                        AlarmTimerUtil.setAlarmTimer(context, notifyObject.notifyId, notifyObject.firstTime!!, "LOCAL_PUSH_NOTICE_TIMER_ACTION", bundleValues)
                    } catch (e: IOException) {
                        // An IOException while building the bundle or setting the alarm is only
                        // printed, and that time gets no alarm.
                        e.printStackTrace()
                    }
                }
            } else {
                // Each positive time registers an alarm with the same notifyId, action and bundle.
                // Non-positive times are skipped.
                for (firstTime in notifyObject.times) {
                    if (firstTime > 0) {
                        try {
                            val bundleValues = HashMap<String, Serializable>()
                            bundleValues["KEY_NOTIFY_ID"] = notifyObject.notifyId
                            bundleValues["KEY_NOTIFY"] = NotifyObject.to(notifyObject)
                            AlarmTimerUtil.setAlarmTimer(context, notifyObject.notifyId, firstTime, "LOCAL_PUSH_NOTICE_TIMER_ACTION", bundleValues)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // A single write stores every entry added or removed during the loop, including removals
        // done by _cancelNotifyMsg.
        val editor = mPreferences.edit()
        editor.putString("KEY_ALARM_IDS", idStrs.toJSONString())
        editor.commit()
    }

    fun notifyByAlarmByReceiver(context: Context?, notifyObject: NotifyObject?) {
        if (context == null || notifyObject == null) {
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The current time is passed, so the non-positive time check in notifyMsg does not stop
        // posting from this path.
        notifyMsg(context, notifyObject, notifyObject.identifier!!, System.currentTimeMillis(), manager)
    }

    private fun notifyMsg(context: Context?, notifyObject: NotifyObject?, id: String, timeMillis: Long, notificationManager: NotificationManager?) {
        if (context == null || notifyObject == null) {
            return
        }
        // If no manager is passed, it falls back to the system service.
        val manager = notificationManager ?: context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (timeMillis <= 0) {
            // A non-positive time posts nothing.
            return
        }

        val notifyId: Int
        try {
            val mPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE)
            val idStrs = JSON.parse(mPreferences.getString("KEY_ALARM_IDS", "{}")) as JSONObject
            // An identifier that is no longer in the map posts nothing, for example after it was
            // cancelled. Any failure to read or parse the map is logged and also posts nothing.
            val itemInfo = idStrs.getJSONObject(id) ?: return

            // This is the id genId assigned when scheduling. Posting under it replaces a
            // notification already shown with the same id.
            notifyId = itemInfo.getIntValue("id")
        } catch (e: Exception) {
            Log.e(TAG, "get mPreferences:notify Infos failed", e)
            return
        }

        // Foreground and background are judged by whether that one activity class is in the
        // foreground. Each flag on the notify object can suppress posting in its own case.
        if (!notifyObject.isAvailableForeground() && ServiceUtils.isActivityForeground(context,"org.cocos2dx.javascript.AppActivity")) {
            Log.i(TAG, "skip notify foreground with id: ${notifyObject.identifier!!}" )
            return
        }

        if (!notifyObject.isAvailableBackground() && !ServiceUtils.isActivityForeground(context,"org.cocos2dx.javascript.AppActivity")) {
            Log.i(TAG, "skip notify background with id: ${notifyObject.identifier!!}" )
            return
        }

        // 提前准备
        val intent = Intent(context, notifyObject.activityClass)
        // The extra is attached only when param is non-blank.
        if (notifyObject.param != null && notifyObject.param!!.trim().isNotEmpty()) {
            intent.putExtra("info", notifyObject.param)
        }
        intent.putExtra("identifier", notifyObject.identifier!!)

        var notification: Notification? = null
        val title = notifyObject.title
        val content = notifyObject.content
        val largeIcon = context.applicationInfo.icon
        // Using notifyId as the request code keeps PendingIntents apart for different ids.
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id posts again.
        val pIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val smallIcon = notifyObject.icon
        var defaults: Int = 0
        // The flags are OR-ed together. For example, sound plus vibrate gives DEFAULT_SOUND |
        // DEFAULT_VIBRATE = 1 | 2 = 3, and adding lights makes 7.
        defaults = if (notifyObject.enableSoundTip) defaults or Notification.DEFAULT_SOUND else defaults//添加声音提示
        defaults = if (notifyObject.enableLightTip) defaults or Notification.DEFAULT_LIGHTS else defaults//添加指示灯
        defaults = if (notifyObject.enableVibrateTip) defaults or Notification.DEFAULT_VIBRATE else defaults//添加震动提醒

        val isBigText = notifyObject.isBigText

        // From Android O, a notification must name a channel. Creating a channel whose ID already
        // exists does not reset settings the user has changed on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "my_channel_01"
            val channelName = "notice"
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val notificationChannel = NotificationChannel(CHANNEL_ID, channelName, importance)
            notificationChannel.enableLights(true)
            notificationChannel.description = "just show notice"//设置描述
            //设置指示灯提示
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.GREEN
            //设置震动提示
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            manager?.createNotificationChannel(notificationChannel)

            // The builder is bound to the channel ID registered just above.
            val notifyBuilder = Notification.Builder(context, CHANNEL_ID)

            notifyBuilder.setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setOngoing(false)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIcon))
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(defaults)

            // The big-text style shows the full content when expanded, with subText as its summary
            // line.
            if (isBigText) {
                val bigTextStyle = Notification.BigTextStyle()
                bigTextStyle.setBigContentTitle(title)
                        .setSummaryText(notifyObject.subText)
                        .bigText(content)
                notifyBuilder.setStyle(bigTextStyle)
            }
            // Blank or null subText and ticker values are left unset, and the same check is
            // repeated in each branch below.
            if (notifyObject.subText != null && notifyObject.subText!!.trim().isNotEmpty()) {
                notifyBuilder.setSubText(notifyObject.subText)
            }
            if (notifyObject.ticker != null && notifyObject.ticker!!.trim().isNotEmpty()) {
                notifyBuilder.setTicker(notifyObject.ticker)
            }
            notification = notifyBuilder.build()

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This branch covers API 23 to 25 and uses the support-library builder, which takes no
            // channel.
            val notifyBuilder = NotificationCompat.Builder(context)

            notifyBuilder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIcon))
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(defaults)

            if (isBigText) {
                val bigTextStyle = NotificationCompat.BigTextStyle()

                bigTextStyle.setBigContentTitle(title)
                        .setSummaryText(notifyObject.subText)
                        .bigText(content)
                notifyBuilder.setStyle(bigTextStyle)
            }

            if (notifyObject.subText != null && notifyObject.subText!!.trim().isNotEmpty()) {
                notifyBuilder.setSubText(notifyObject.subText)
            }
            if (notifyObject.ticker != null && notifyObject.ticker!!.trim().isNotEmpty()) {
                notifyBuilder.setTicker(notifyObject.ticker)//通知首次出现在通知栏，带上升动画效果的
            }

            notification = notifyBuilder.build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // This branch covers API 16 to 22.
            val notifyBuilder = Notification.Builder(context)

            notifyBuilder.setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setOngoing(false)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIcon))
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(defaults)

            if (isBigText) {
                val bigTextStyle = Notification.BigTextStyle()
                bigTextStyle.setBigContentTitle(title)
                        .setSummaryText(notifyObject.subText)
                        .bigText(content)
                notifyBuilder.setStyle(bigTextStyle)
            }
            if (notifyObject.subText != null && notifyObject.subText!!.trim().isNotEmpty()) {
                notifyBuilder.setSubText(notifyObject.subText)
            }
            if (notifyObject.ticker != null && notifyObject.ticker!!.trim().isNotEmpty()) {
                notifyBuilder.setTicker(notifyObject.ticker)//通知首次出现在通知栏，带上升动画效果的
            }
            notification = notifyBuilder.build()
        }

        // Below API 16 none of the branches above runs, so notification stays null and nothing is
        // posted.
        if (notification != null && manager != null) {
            manager.notify(notifyId, notification)

        }
    }

    fun clearAllNotifyMsg(context: Context) {
        Log.d(TAG, "取消所有通知")

        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // cancelAll removes every notification this app shows, including any not recorded in
            // the map.
            manager.cancelAll()

            val mPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE)
            val idStrs = JSON.parse(mPreferences.getString("KEY_ALARM_IDS", "{}")) as JSONObject

            //清除所有提醒
            for (item in idStrs.entries) {
                // Each value is expected to be the object written during scheduling. Anything else
                // makes the cast throw, which lands in the catch and leaves the saved map in
                // place.
                val jsonObject = item.value as JSONObject

                val notifyId = jsonObject.getIntValue("id")

                // Alarms are cancelled with the same action string and id they were set with.
                AlarmTimerUtil.cancelAlarmTimer(context, "LOCAL_PUSH_NOTICE_TIMER_ACTION", notifyId)
            }

            val edit = mPreferences.edit()
            // The whole key is removed, so the next read falls back to "{}".
            edit.remove("KEY_ALARM_IDS").commit()
        } catch (e: Exception) {
            Log.e(TAG, "取消所有通知失败", e)
        }
    }

    /**
     * Only the passed map is changed here, so the caller must persist it. The id must be present,
     * because a missing entry makes getJSONObject yield null; both callers check containsKey
     * first.
     */
    fun _cancelNotifyMsg(context: Context, id: String, notifyInfos: JSONObject) {
        val jsonObject = notifyInfos.getJSONObject(id)
        val notifyId = jsonObject.getIntValue("id")

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(notifyId)

        AlarmTimerUtil.cancelAlarmTimer(context, "LOCAL_PUSH_NOTICE_TIMER_ACTION", notifyId)

        notifyInfos.remove(id)
    }

    fun cancelNotifyMsg(context: Context, id: String) {
        Log.d(TAG, "取消通知,id:$id")

        try {
            val mPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE)
            val idStrs = JSON.parse(mPreferences.getString("KEY_ALARM_IDS", "{}")) as JSONObject

            // An unknown id does nothing, and the preferences are rewritten only when an entry was
            // removed.
            if (idStrs.containsKey(id)) {
                _cancelNotifyMsg(context, id, idStrs)

                val editor = mPreferences.edit()
                editor.putString("KEY_ALARM_IDS", idStrs.toJSONString())
                editor.commit()
            }
        } catch (e: Exception) {
            Log.e(TAG, "取消通知失败,id:$id", e)
        }
    }
}
