/*
 * Registers every IronSource bridge action in one call. The four GleeBridgeAction classes go to
 * GleeBridge under fixed "ironsrc:" names, then the video, banner and interstitial groups register
 * their own actions with BridgeAPI.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.GleeBridge

object IronModules {

    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.init", InitAction())
        GleeBridge.registerAction("ironsrc:IronSource.shouldTrackNetworkState", ShouldTrackNetworkStateAction())
        GleeBridge.registerAction("ironsrc:IronSource.setAdaptersDebug", SetAdaptersDebugAction())
        GleeBridge.registerAction("ironsrc:IntegrationHelper.validateIntegration", ValidateIntegrationAction())

        IronVideoAdvert.registerActions()
        IronBannerAdvert.registerActions()
        IronInterstitialAdvert.registerActions()
    }
}
