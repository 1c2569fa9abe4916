/*
 * Dismiss handler for the permission dialog; it hides the virtual navigation buttons again.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        LocalPushWrapper.hideNavigationBar()
    }
}
