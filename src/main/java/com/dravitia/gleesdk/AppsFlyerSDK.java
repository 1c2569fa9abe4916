/*
 * Forwards game analytics from the Cocos2d-x bridge to AppsFlyer, to the Facebook logger reached
 * through GleeCore and, while supportToutiaoAdvert is true, to the com.ss.android applog calls.
 * init registers five GleeBridge actions, and each handler parses its JSON message with fastjson
 * and calls the matching static log method. init then runs initLogSDK, which runs its body only
 * once. Every log method returns at once while GleeStatus.disabled is true. GleeActivity calls
 * logOnResume from its own onResume, and that call does nothing until initLogSDK has run.
 */
package com.dravitia.gleesdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.dravitia.core.GleeCore;
import com.dravitia.core.GleeStatus;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;
import com.ss.android.common.applog.b;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeAction;
import org.cocos2dx.lib.GleeBridgeCallback;
import org.json.JSONException;

public class AppsFlyerSDK {
	/**
	 * Guards every com.ss.android call in this class, including the setup in initLogSDK, so it
	 * must be cleared before init for the applog setup to be skipped.
	 */
	public static boolean supportToutiaoAdvert = true;
	/**
	 * Set by the first initLogSDK call even when supportToutiaoAdvert is false; later calls return
	 * at once, and logOnResume needs it set.
	 */
	protected static boolean isToutiaoInitOnce = false;
	/**
	 * Optional extra logger; only the custom-event and login bridge handlers forward to it, and
	 * they skip it while it is null.
	 */
	public static void setFabricLogger(LogHandler logPlugin) {mFabicLogger = logPlugin;}
	public static LogHandler mFabicLogger = null;

	public static void init() {
		GleeBridge.registerAction("AppsFlyerSDK:logCustomEvent", new GleeBridgeAction() {
			@Override
			public void logic(String msg, GleeBridgeCallback cb) {
				if(GleeStatus.disabled) return;
				try{
					// For example, {"key":"level_up","params":{"lvl":"3"}} gives eventName
					// level_up and eventParams {lvl=3}. Without "params" the map is empty, so
					// logCustomEvent takes its no-parameter branch.
					JSONObject params = JSON.parseObject(msg);
					String eventName=params.getString("key");
					HashMap<String,String> eventParams=params.containsKey("params")?
							JSONObject.parseObject(params.get("params").toString(),HashMap.class):new HashMap<>();
					logCustomEvent(eventName,eventParams);
					if(mFabicLogger!=null){
						// The whole parsed message is re-serialised and sent, not just the event
						// name.
						mFabicLogger.logEvent(params.toString());
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
		GleeBridge.registerAction("AppsFlyerSDK:logLogin", new GleeBridgeAction() {
			@Override
			public void logic(String msg, GleeBridgeCallback cb) {
				if(GleeStatus.disabled) return;
				JSONObject params = JSON.parseObject(msg);
				logLogin(params.getString("type"));
				if(mFabicLogger!=null){
					// userId reaches only the LogHandler; logLogin receives just the type.
					mFabicLogger.logLogin(params.getString("type"),params.getString("userId"));
				}
			}
		});
		GleeBridge.registerAction("AppsFlyerSDK:logRegister", new GleeBridgeAction() {
			@Override
			public void logic(String msg, GleeBridgeCallback cb) {
				if(GleeStatus.disabled) return;
				JSONObject params = JSON.parseObject(msg);
				logRegister(params.getString("type"));
			}
		});
		GleeBridge.registerAction("AppsFlyerSDK:logRequestPay", new GleeBridgeAction() {
			@Override
			public void logic(String msg, GleeBridgeCallback cb) {
				if(GleeStatus.disabled) return;
				JSONObject params = JSON.parseObject(msg);
				// Expects the fields id, price, count and currency in the message.
				logRequestPay(params.getString("id"), params.getDouble("price"), params.getInteger("count"), params.getString("currency"));
			}
		});
		GleeBridge.registerAction("AppsFlyerSDK:logPurchased", new GleeBridgeAction() {
			@Override
			public void logic(String msg, GleeBridgeCallback cb) {
				if(GleeStatus.disabled) return;
				JSONObject params = JSON.parseObject(msg);
				// revenue and price are read as separate fields; every purchase from the bridge is
				// logged with pay type "unkown" and isVip false.
				logPurchased(params.getString("id"), params.getDouble("revenue"), params.getDouble("price"), params.getInteger("count"), params.getString("currency"), "unkown", false);
			}
		});
		// Runs after the actions are registered; repeated init calls register the actions again,
		// but the applog setup stays guarded.
		initLogSDK();
	}

	public static void initLogSDK(){
		// The flag is set before any setup step, so a step that throws is not retried on a later
		// call.
		if(isToutiaoInitOnce)	return;
		isToutiaoInitOnce=true;

		Activity act = Cocos2dxHelper.getActivity();

		if(supportToutiaoAdvert) {
			b.a(com.ss.android.common.applog.e.a(act)
					.a(BridgeAPI.INSTANCE.getMetaValue("TOUTIAO_ADVERT_STATIC_APPNAME")) //设置App name
					.b(GleeCore.getChannel()) //设置app渠道
					.a(BridgeAPI.INSTANCE.getMetaValueAsInt("TOUTIAO_ADVERT_STATIC_APPID")) //static app id
					.a());
			// The request is asynchronous with request code 1, so the next log line may show -1
			// against 0 while the dialog is still open. GleeActivity.onRequestPermissionsResult
			// reports the outcome to GleeStatus.
			if(ContextCompat.checkSelfPermission(act,android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
			Log.i("AppLog","permission grant READ_PHONE_STATE:" +
					ContextCompat.checkSelfPermission(act, android.Manifest.permission.READ_PHONE_STATE) + " " + PackageManager.PERMISSION_GRANTED);
			b.a(GleeCore.getGameDeviceId());
			b.a(act);
			com.ss.android.common.d.b.b("mobile", true);
			com.ss.android.common.d.b.a("mobile", true);

			try {
				// A failure here is logged, and the remaining setup still runs.
				com.fm.openinstall.OpenInstall.reportRegister();
			}
			catch (Exception ex){
				Log.e("AppLog","OpenInstall.reportRegister() failed", ex);
			}

			// This fixed test record is sent only while GleeStatus.disabled is set, which is also
			// the state in which logPurchased returns early.
			if(GleeStatus.disabled) {
				com.ss.android.common.d.b.a("TestPayAppLog", "钻石",
						act.getApplicationInfo().packageName, 1, "wechatPay", "RMB", true, 2);
			}

			Log.i("AppLog","toutiao applog server-deviceId: " + b.b());
		}
	}
	public static void logOnResume(Context context) {
		// Both flags are required, so resuming before initLogSDK has run sends nothing.
		if(!supportToutiaoAdvert || !isToutiaoInitOnce)	return;
		b.a(context);
		Log.i("AppLog","toutiao applog server-deviceId: " + b.b());
	}

	public static void logOnPause() {
		Cocos2dxActivity act = Cocos2dxHelper.getActivity();
		if(supportToutiaoAdvert) {
			b.b(act);
		}
	}
	public static void logOnQuit() {
		if(supportToutiaoAdvert) {
			b.a();
		}
	}

	/**
	 * Each parameter is copied into a Bundle for Facebook, a Map for AppsFlyer and, when the
	 * applog guard is on, an org.json object. A null or empty map takes the else branch, where
	 * AppsFlyer gets null values and applog gets an empty object.
	 */
	public static void logCustomEvent(String eventName, HashMap<String,String> parameter) {
		if(GleeStatus.disabled) return;
		if (parameter != null && !parameter.isEmpty()) {
			Bundle bundle = new Bundle();
			Map<String, Object> afEventValues = new HashMap<String, Object>();
			for (Map.Entry<String, String> entry:parameter.entrySet()) {
				bundle.putString(entry.getKey(), entry.getValue());
				afEventValues.put(entry.getKey(), entry.getValue());
			}
			GleeCore.getInstance().fbLoggerEvent(eventName,bundle);
			AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), eventName, afEventValues);
			if(supportToutiaoAdvert) {
				org.json.JSONObject params = new org.json.JSONObject();
				try {
					for (Map.Entry<String, String> entry:parameter.entrySet()) {
						params.put(entry.getKey(), entry.getValue());
					}
				}catch(JSONException ex){
					Log.e("toutiao","custom log failed",ex);
				}
				com.ss.android.common.d.a_2.a(eventName, params);
			}
		} else {
			GleeCore.getInstance().fbLoggerEvent(eventName);
			AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), eventName, null);
			if(supportToutiaoAdvert) {
				com.ss.android.common.d.a_2.a(eventName, new org.json.JSONObject());
			}
		}
	}

	/**
	 * Facebook gets fb_mobile_login with no parameters, while AppsFlyer gets af_login carrying the
	 * type under loginType.
	 */
	public static void logLogin(String typeName){
		if(GleeStatus.disabled) return;
		Map<String, Object> afEventValues = new HashMap<String, Object>();
		afEventValues.put("loginType", typeName);
		GleeCore.getInstance().fbLoggerEvent("fb_mobile_login");
		AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), "af_login", afEventValues);
		if(supportToutiaoAdvert) {
			com.ss.android.common.d.b.a(typeName, true);
		}
	}

	/**
	 * Sends only to AppsFlyer and Facebook; registration makes no applog call, whatever
	 * supportToutiaoAdvert is.
	 */
	public static void logRegister(String typeName){
		if(GleeStatus.disabled) return;
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_registration_method",typeName);
		AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), "af_complete_registration",eventValue);
		Bundle param = new Bundle();
		param.putString("fb_registration_method",typeName);
		GleeCore.getInstance().fbLoggerEvent("fb_mobile_complete_registration",param);
	}

	/**
	 * The price goes into the AppsFlyer map and is passed to Facebook as the event value rather
	 * than inside the Bundle. No applog call is made.
	 */
	public static void logRequestPay(String productId, double money, int count, String currency){
		if(GleeStatus.disabled) return;
		Map <String, Object> eventValue = new HashMap <String, Object> ();
		eventValue.put(AFInAppEventParameterName.PRICE,money);
		eventValue.put(AFInAppEventParameterName.CONTENT_ID,productId);
		eventValue.put(AFInAppEventParameterName.QUANTITY,count);
		eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
		AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), "af_initiated_checkout", eventValue);
		Bundle param = new Bundle();
		param.putString("fb_content_id",productId);
		param.putInt("fb_num_items",count);
		param.putString("fb_currency",currency);
		GleeCore.getInstance().fbLoggerEvent("fb_mobile_initiated_checkout",money,param);
	}

	/**
	 * revenue reaches only AppsFlyer; Facebook and applog both use money.
	 */
	public static void logPurchased(String productId, double revenue, double money, int count, String currency, String payTypeName,Boolean isVip){
		if(GleeStatus.disabled) return;
		Map <String, Object> eventValue = new HashMap <String, Object> ();
		eventValue.put(AFInAppEventParameterName.REVENUE,revenue);
		eventValue.put(AFInAppEventParameterName.PRICE,money);
		eventValue.put(AFInAppEventParameterName.QUANTITY,count);
		eventValue.put(AFInAppEventParameterName.CONTENT_ID,productId);
		eventValue.put(AFInAppEventParameterName.CURRENCY,currency);
		AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(),AFInAppEventType.PURCHASE, eventValue);
		Bundle param = new Bundle();
		param.putString("fb_content_id",productId);
		param.putInt("fb_num_items",count);
		param.putString("fb_currency",currency);
		GleeCore.getInstance().fbLoggerEvent("fb_mobile_purchase",money,param);
		if(supportToutiaoAdvert) {
			// The cast truncates the price, so 6.99 is sent as 6. productId fills both of the
			// first two string positions after the pay type.
			com.ss.android.common.d.b.a(payTypeName, productId,
					productId, count, "unknown", currency, isVip, (int) money);
		}
	}

}
