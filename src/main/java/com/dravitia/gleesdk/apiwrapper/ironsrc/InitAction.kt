/*
 * Starts IronSource on the UI thread: it resolves the app key, initializes one ad unit for each
 * enabled flag in "modules", validates the integration and checks Google Play services. Only then
 * does it answer the caller with an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.facebook.ads.AdSettings
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal class InitAction : GleeBridgeAction {
    override fun logic(params: String, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.init")

        val activity = Cocos2dxHelper.getActivity()

        activity.runOnUiThread(Runnable {
            val args = JSON.parseObject(params)
            // A value from BridgeAPI.getMetaValue wins; the "appKey" param is read only when that
            // lookup gives null.
            var appKey: String? = BridgeAPI.getMetaValue("IRONSOURCE_ADVERTS_APPKEY")
            if (appKey == null) {
                appKey = args.getString("appKey")
            }

            // A missing key is only logged; the init calls below still run with it.
            if (appKey == null) {
                Log.e("ironsrc", "appKey is null")
            } else {
                Log.d("ironsrc", "appKey: " + appKey)
            }

            val modules = args.getJSONObject("modules")
            // getBooleanValue gives false for an absent flag, so {"modules":{"BANNER":true}}
            // initializes only the banner unit. Each enabled unit gets its own init call.
            if (modules.getBooleanValue("REWARDED_VIDEO")) {
                IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO)
            }
            if (modules.getBooleanValue("INTERSTITIAL")) {
                IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL)
            }
            if (modules.getBooleanValue("OFFERWALL")) {
                IronSource.init(activity, appKey, IronSource.AD_UNIT.OFFERWALL)
            }
            if (modules.getBooleanValue("BANNER")) {
                IronSource.init(activity, appKey, IronSource.AD_UNIT.BANNER)
            }

            AdSettings.addTestDevice("1c1ac6b0-b9ab-4124-a48e-79b1220b6482")

            IntegrationHelper.validateIntegration(activity)

            // 校验google play service 是否可用
            var resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
            // The Play services result is only logged and does not hold back the callback.
            if (resultCode != ConnectionResult.SUCCESS) {
                Log.e("googleplay", String.format("google play service invalid, code: %d", resultCode))
            } else {
                Log.d("googleplay", "googleplay valid")
            }


            BridgeAPI.doCallback(callback, "")
        })
    }
}
