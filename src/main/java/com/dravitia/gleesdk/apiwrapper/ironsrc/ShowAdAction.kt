/*
 * Shows a rewarded video on the UI thread for the placement named in the script's JSON params. It
 * passes that name or null, depending on whether IronSource knows the placement, then acknowledges
 * through the bridge callback.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object ShowAdAction: GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.showRewardedVideo")
        Cocos2dxHelper.getActivity().runOnUiThread {
            // params must parse as a JSON object; a missing "placementName" key gives null here.
            val placementName = JSON.parseObject(params).getString("placementName")
            // unknown placement names fall back to the default placement
            val placement = IronSource.getRewardedVideoPlacementInfo(placementName)
            if (placement!=null) {
                IronSource.showRewardedVideo(placementName)
            }
            else {
                IronSource.showRewardedVideo(null)
            }
            // The empty acknowledgement follows the show call in both branches.
            BridgeAPI.doCallback(callback,"")
        }
    }
}
