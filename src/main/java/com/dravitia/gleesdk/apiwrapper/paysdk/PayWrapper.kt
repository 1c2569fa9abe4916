/*
 * Connects payment calls from the bridge layer to GleeCore by registering three named actions with
 * BridgeAPI: request a purchase, consume a purchase token and query an item. Each handler reads
 * its arguments from the incoming JSON, calls GleeCore with a listener, and answers once through
 * callback with a JSON object whose code field reports the outcome. Purchase requests and their
 * results are also logged to AppsFlyerSDK.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.core.ConsumeListener
import com.dravitia.core.GleeCore
import com.dravitia.core.PayCallback
import com.dravitia.core.PayErrorCode
import com.dravitia.core.ProductCallback
import com.dravitia.gleesdk.AppsFlyerSDK
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI

object PayWrapper {
    fun registerActions() {
        BridgeAPI.registerAction("paywrapper:requestPay", {data, callback ->
            val sku = data.getString("sku")
            // fastjson's getDoubleValue and getIntValue return 0 for a missing key, while
            // getString returns null.
            val price: Double = data.getDoubleValue("price")
            val count: Int = data.getIntValue("count")
            val currency = data.getString("currency")
            // The request log runs on its own thread so that a slow or throwing analytics call
            // neither delays nor stops the purchase. Its exceptions are only logged.
            Thread(Runnable {
                try {
                    AppsFlyerSDK.logRequestPay(sku, price, count, currency)
                } catch (e: Exception) {
                    // 统计的操作如果失败了
                    Log.e("paywrapper", "统计支付日志异常")
                }
            }).start()
            GleeCore.getInstance().requestPay(sku, object: PayCallback {
                override fun onPaySuccess(code: Int, info: String) {
                    // 返回的数据里面把purchaseToken也带进去
                    var data: JSONObject = JSONObject.parse(info) as JSONObject
                    var purchaseData: JSONObject = JSONObject.parse(data.getString("purchaseData")) as JSONObject
                    data.put("purchaseToken", purchaseData.getString("purchaseToken"))
                    data.put("responseCode", code)
                    // 返回成功
                    callback(JSONObject(hashMapOf<String, Any?>(
                        "code" to PayErrorCode.PAY_SUCCESS.ordinal,
                        "data" to data,
                        "message" to null
                    )))
                    // 统计支付成功日志
                    AppsFlyerSDK.logPurchased(sku, price, price, count, currency, "unknown", true)
                }
                override fun onPayFailed(code: Int, errno: PayErrorCode, err: String) {
                    // 告知用户购买失败
                    callback(JSONObject(hashMapOf<String, Any?>(
                        "code" to errno.ordinal,
                        "data" to JSONObject(hashMapOf<String, Any?>(
                            "responseCode" to code
                        )),
                        "message" to err
                    )))
                    // 统计支付失败日志
                    AppsFlyerSDK.logPurchased(sku, price, price, count, currency, "unknown", false)
                }
            })
        })
        BridgeAPI.registerAction("paywrapper:consumePurchase", { data, callback ->
            val purchaseToken = data.getString("purchaseToken")
            // Success and failure reply with the same shape, so the caller can tell them apart
            // only by the code value.
            GleeCore.getInstance().consumePurchase(purchaseToken, object: ConsumeListener {
                override fun onSuccess(code: Int) {
                    callback(JSONObject(hashMapOf<String, Any?>(
                        "code" to code
                    )))
                }
                override fun onFailed(code: Int) {
                    callback(JSONObject(hashMapOf<String, Any?>(
                        "code" to code
                    )))
                }
            })
        })
        BridgeAPI.registerAction("paywrapper:queryItemInfo", { data, callback ->
            val sku = data.getString("sku")
            GleeCore.getInstance().queryItemInfo(sku, null, object: ProductCallback {
                override fun onSuccess(result: org.json.JSONObject) {
                    var ret: JSONObject = JSONObject()
                    var data: JSONObject = JSONObject()
                    // This action uses fixed codes, 0 for success and -1 for failure, unlike
                    // requestPay, which uses PayErrorCode ordinals.
                    ret.put("code", 0)
                    data.put("productId", result.getString("productId"))
                    data.put("purchaseToken", result.getString("purchaseToken"))
                    // The INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE keys are renamed to
                    // purchaseData and dataSignature. org.json getString throws if any of these
                    // keys is missing.
                    data.put("purchaseData", result.getString("INAPP_PURCHASE_DATA"))
                    data.put("dataSignature", result.getString("INAPP_DATA_SIGNATURE"))
                    ret.put("data", data)
                    callback.invoke(ret)
                }
                override fun onFailed(code: Int) {
                    var ret: JSONObject = JSONObject()
                    ret.put("code", -1)
                    callback(ret)
                }
            })
        })
    }

}
