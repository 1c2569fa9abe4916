/*
 * Binds four "ironsrc:" action names to their singleton handler objects in GleeBridge. Calling
 * registerActions is what connects them. The load name is bound to LoadAdAction, which reports
 * availability the same way the availability name does.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.GleeBridge

object IronVideoAdvert {

    fun registerActions(){
        GleeBridge.registerAction(
            "ironsrc:IronSource.setRewardedVideoListener",
            RewardedVideoListenerAction
        )
        GleeBridge.registerAction(
            "ironsrc:IronSource.isRewardedVideoAvailable",
            AvailabilityAction
        )
        GleeBridge.registerAction(
            "ironsrc:IronSource.loadRewardVideoAd",
            LoadAdAction
        )
        GleeBridge.registerAction(
            "ironsrc:IronSource.showRewardedVideo",
            ShowAdAction
        )
    }

}
