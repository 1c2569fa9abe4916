/*
 * Exposes local notifications to the game's script side by registering named BridgeAPI actions,
 * each taking a JSON payload and replying through its callback. addLocalNotices turns every notice
 * into a NotifyObject timed from one shared start instant and hands the batch to NotificationUtil,
 * which also handles the remove actions. The permission helpers query NotificationManagerCompat,
 * show a dialog whose buttons lead to GoToSettingsListener and DismissListener, and open the
 * system settings. All of them use the current activity from Cocos2dxHelper, and registerActions
 * must run before the bridge can dispatch any of these names.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.Utils
import java.util.HashMap

object LocalPushWrapper {

    /**
     * Every action replies once, after its work is done; all replies are empty objects except the
     * one from isLocalNoticeEnabled.
     */
    fun registerActions(){
        // Initialization only acknowledges the call; no setup is needed here.
        BridgeAPI.registerAction("pushwrapper:initLocalNotice"){data: JSONObject, callback: (JSONObject) -> Unit ->
            callback.invoke(JSONObject())
        }

        // One timestamp for the whole batch, so each notice's interval counts from the same
        // instant.
        BridgeAPI.registerAction("pushwrapper:addLocalNotices"){data: JSONObject, callback: (JSONObject) -> Unit ->
            val curTime = System.currentTimeMillis()
            val activity = Cocos2dxHelper.getActivity()

            // Keyed by identifier, so a later notice with a repeated identifier replaces the
            // earlier one in the same batch.
            val notifys = HashMap<String,NotifyObject>()
            for (notice in data.getJSONArray("notices")){
                val json = notice as JSONObject
                // A missing identifier becomes "0", so several unnamed notices in one batch
                // collapse into one.
                val identifier = json.getString("identifier")?:"0"
                val title = json.getString("title")?:""
                val subtitle = json.getString("subtitle")?:""
                val content = json.getString("content")?:""
                // Interval is in milliseconds and is 0 when absent; for example, 60000 fires one
                // minute after curTime, and a missing value fires at once.
                val interval = json.getLongValue("interval")
                val repeat = json.getString("repeat")
                val badge = json.getString("badge")
                val userInfo = json.getString("userInfo")?:"{}"
                val soundName = json.getString("soundName")
                val ticker = json.getString("ticker") ?:""
                // These Boolean reads are null when a key is absent; the defaults below then
                // apply: sound on, vibration, light and big text off.
                val enableSoundTip = json.getBoolean("enableSoundTip")
                val enableVibrateTip = json.getBoolean("enableVibrateTip")
                val enableLightTip = json.getBoolean("enableLightTip")
                val isBigText = json.getBoolean("isBigText")
                // A missing or zero stage falls back to the BACKGROUND flag.
                var availableStage = json.getIntValue("availableStage")
                if (0 == availableStage) {
                    availableStage = NotifyObject.AvailableStage.BACKGROUND.flag
                }

                val notifyObj = NotifyObject().apply {
                    this.identifier = identifier
                    this.title = title
                    this.ticker = ticker
                    this.subText = subtitle
                    this.content = content
                    this.param = userInfo
                    this.firstTime = curTime + interval
                    // The app's own icon and the running activity's class are used for every
                    // notice.
                    this.icon = activity.applicationInfo.icon
                    this.activityClass = activity.javaClass
                    this.enableSoundTip = enableSoundTip?:true
                    this.enableVibrateTip = enableVibrateTip?:false
                    this.enableLightTip = enableLightTip?:false
                    this.availableStage = availableStage
                    this.isBigText = isBigText?:false
                }
                // The "0" fallback above means identifier is never null at this point.
                notifys[notifyObj.identifier!!] = notifyObj
            }
            NotificationUtil.notifyByAlarm(activity, notifys)
            callback.invoke(JSONObject())
        }

        BridgeAPI.registerAction("pushwrapper:removeLocalNoticeWithID"){data: JSONObject, callback: (JSONObject) -> Unit ->
            val activity = Cocos2dxHelper.getActivity()
            // The identifier is passed on as read, even when the key is absent.
            val identifier = data.getString("identifier")
            NotificationUtil.cancelNotifyMsg(activity, identifier)
            callback.invoke(JSONObject())
        }

        BridgeAPI.registerAction("pushwrapper:removeAllLocalNotices"){data: JSONObject, callback: (JSONObject) -> Unit ->
            val activity = Cocos2dxHelper.getActivity()
            NotificationUtil.clearAllNotifyMsg(activity)
            callback.invoke(JSONObject())
        }

        // The reply is sent as soon as the dialog is shown, before the user chooses anything, and
        // it carries no result.
        BridgeAPI.registerAction("pushwrapper:requireLocalNoticePermission"){data: JSONObject, callback: (JSONObject) -> Unit ->
            checkUserNotificationEnable()
            callback.invoke(JSONObject())
        }

        // The reply holds a single boolean, "enabled".
        BridgeAPI.registerAction("pushwrapper:isLocalNoticeEnabled"){data: JSONObject, callback: (JSONObject) -> Unit ->
            val notifyEnabled = isUserNotificationEnabled();
            val ret = JSONObject();
            ret["enabled"] = notifyEnabled
            callback.invoke(ret)
        }
    }

    /**
     * 判断通知权限是否开启
     */
    fun isUserNotificationEnabled(): Boolean {
        val manager = NotificationManagerCompat.from(Cocos2dxHelper.getActivity())
        // This reads the app-level notification switch for the current activity's package.
        return manager.areNotificationsEnabled()
    }

    /**
     * 通知对话框消失之后，隐藏底部虚拟按键
     */
    fun hideNavigationBar() {
        Utils.hideVirtualButton()
    }

    /**
     * * 检测通知权限是否开启，
     * * 没有开启则弹窗提示开启
     */
    fun checkUserNotificationEnable() {
        // The dialog appears only when notifications are off. Cancel has no listener, so it just
        // closes the dialog; any way of closing it triggers DismissListener.
        if (!isUserNotificationEnabled()) {
            val activity = Cocos2dxHelper.getActivity()
            AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(activity.getString(com.dravitia.res.R.string.dialog_title_notification))
                .setMessage(activity.getString(com.dravitia.res.R.string.tip_need_notification_permission_content))
                .setPositiveButton(activity.getString(com.dravitia.res.R.string.dialog_sure), GoToSettingsListener)
                .setNegativeButton(activity.getString(com.dravitia.res.R.string.dialog_cancel), null)
                .setOnDismissListener(DismissListener)
                .show()
        }
    }

    /**
     * 跳转系统设置界面
     */
    fun gotoSystemSettings() {
        val intent = Intent()
        val activity = Cocos2dxHelper.getActivity()
        // 直接跳转到应用通知设置的代码：
        val packageName = activity.packageName
        val applicationInfo = activity.applicationInfo
        try {
            // The package is given both under the provider extra keys and under the plain
            // app_package and app_uid keys, which some older settings screens read instead.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // If that screen cannot be opened, the general app details page is tried with the same
            // intent, naming the package in its data.
            try {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", packageName, null)
                activity.startActivity(intent)
            } catch (e2: Exception) {
                Log.e("pushwrapper", "打开推送权限设置界面失败")
                e2.printStackTrace()
            }

        }

    }
}
