/*
 * Positive-button handler of the permission dialog: it closes the dialog, which also fires
 * DismissListener, and then opens the notification settings.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.content.DialogInterface

internal object GoToSettingsListener : DialogInterface.OnClickListener {
    /**
     * 对话框事件
     *
     * @param dialog 对话框
     * @param which  选项
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        LocalPushWrapper.gotoSystemSettings()
    }
}
