/*
 * Hosts the Cocos2d-x game and wires the SDK wrappers into its lifecycle. onCreate applies an
 * Android 8.0 orientation workaround before super.onCreate. Only when this activity is the task
 * root does it go on to create the Cocos side and set up GleeCore, the event logger, login, ads,
 * analytics, payment, push and OpenInstall. The static callbacks report update and loading steps
 * to GleeStatus and hand work to the UI thread through the static instance, which subclasses
 * observe by overriding onLoadingComplete and onLoadingProgress. The lifecycle overrides forward
 * to GleeCore, GleeStatus, AppsFlyerSDK and IronSource, and back press asks for confirmation
 * before finishing.
 */
package com.dravitia.gleesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.ads.AudienceNetworkAds;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.g.c;
import com.fm.openinstall.model.AppData;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravitia.core.EventLogger;
import com.dravitia.core.GleeCore;
import com.dravitia.core.GleeStatus;
import com.dravitia.gleesdk.apiwrapper.adtiming.AdtModules;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;
import com.dravitia.gleesdk.apiwrapper.ironsrc.IronModules;
import com.dravitia.gleesdk.apiwrapper.localpush.LocalPushWrapper;
import com.dravitia.gleesdk.apiwrapper.login.Login;
import com.dravitia.gleesdk.apiwrapper.paysdk.PayWrapper;
import com.dravitia.gleesdk.apiwrapper.ttad.TTAdFullscreenAd;
import com.dravitia.res.GleeResources;
import com.ironsource.mediationsdk.IronSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GleeActivity extends Cocos2dxActivity {
	//region Callback Functions
	public static void onCheckUpdateCallback() {
		// Steps are numbered in order: 1 at the end of onCreate, 2 here, 3 after the file list, 4
		// when loading completes. Reaching this step also resumes GleeStatus.
		GleeStatus.reportStep(2,"热更新检查完成");
		GleeStatus.resume();
	}

	public static void onFileListDownloadCompleteCallback() {
		GleeStatus.reportStep(3,"新文件列表下载完成");
	}

	public static void onLoadingCompleteCallback() {
		GleeStatus.reportStep(4,"热更新完成");
		// Before onCreate has set instance, the callback is dropped; otherwise the subclass hook
		// runs through runOnUiThreadSafe.
		if (GleeActivity.instance != null) {
			GleeActivity.instance.runOnUiThreadSafe(new Runnable() {
				public void run() {
					GleeActivity.instance.onLoadingComplete();
				}
			});
		}
	}

	/**
	 * The counts are final so the Runnable can capture them for the UI-thread call.
	 */
	public static void onLoadingProgressCallback(final int completedTasks, final int totalTasks) {
		if (GleeActivity.instance != null) {
			GleeActivity.instance.runOnUiThreadSafe(new Runnable() {
				public void run() {
					GleeActivity.instance.onLoadingProgress(completedTasks, totalTasks);
				}
			});
		}
	}

	/**
	 * Set at the start of onCreate, before the task-root check, so a non-root launch also replaces
	 * it.
	 */
	public static GleeActivity instance = null;
	//endregion

	//region Protected Functions
	protected void onLoadingComplete() {
	}

	/**
	 * Empty hooks that subclasses override to track loading; they are reached only through the
	 * static callbacks above.
	 */
	protected void onLoadingProgress(int completedTasks, int totalTasks) {
	}
	//endregion

	//region Launching View
	protected View mLaunchingView;
	/**
	 * Only a view set before GleeActivity.onCreate reaches its task-root block is added as a
	 * full-screen overlay.
	 */
	protected void setLaunchingView(View view) {
		mLaunchingView = view;
	}
	public void hideLaunchingView() {
		// Fades the view over 250 ms, then sets it to GONE and drops the reference, so a later
		// call does nothing.
		final int fadeOutDuration = 250;
		if (mLaunchingView != null) {
			mLaunchingView.animate().alpha(0).setDuration(fadeOutDuration).start();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mLaunchingView.setVisibility(View.GONE);
					mLaunchingView = null;
				}
			}, fadeOutDuration);
		}
	}
	//endregion

	//region Oreo Bug Hackers
	// For android 8.0 oreo.
	private boolean isTranslucentOrFloating() {
		// Reads the internal Window styleable array and the hidden
		// ActivityInfo.isTranslucentOrFloating by reflection. Any failure returns false, so the
		// workaround is skipped.
		boolean isTranslucentOrFloating = false;
		try {
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean) m.invoke(null, ta);
			ta.recycle();
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Android 8.0 (API 26 only) throws IllegalStateException when a translucent or floating
		// activity requests a fixed orientation, so such requests are dropped there.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			if (isTranslucentOrFloating()) {
				Log.i("BUG", "avoid calling setRequestedOrientation when Oreo.");
				return;
			}
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Clears the fixed orientation in the private mActivityInfo before super.onCreate reads it; a
	 * reflection failure is logged and returns false.
	 */
	private boolean fixOrientation() {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo activityInfo = (ActivityInfo) field.get(this);
			activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	//endregion

	c wakeUpAdapter = new c() {
		@Override
		public void a(AppData appData) {
			appData.a();
			appData.b();
			Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
		}
	};

	//region Override Functions
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		// Must run before super.onCreate, which is where the platform checks the orientation.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			if (isTranslucentOrFloating()) {
				boolean result = fixOrientation();
				Log.i("BUG", "onCreate fixOrientation when Oreo, result = " + result);
			}
		}

		super.onCreate(savedInstanceState);

		// A non-root launch, such as the activity being started again on top of an existing task,
		// skips all SDK setup below.
		if (!this.isTaskRoot())
			return;

		if (mLaunchingView != null) {
			this.addContentView(mLaunchingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// The Cocos side is created before GleeCore receives this activity; onResume checks
		// isCocosCreated before resuming GleeStatus.
		onCreateCocos();
		GleeCore.getInstance().init(this);
		// The event log posts nothing while no LOG_URL is set in the manifest's meta-data.
		EventLogger.init(BridgeAPI.INSTANCE.getMetaValue("LOG_URL"), BridgeAPI.INSTANCE.getMetaValue("LOG_APP_ID"),
				"true".equals(BridgeAPI.INSTANCE.getMetaValue("LOG_TEST_MODE")), BridgeAPI.INSTANCE.getMetaValue("ACCOUNT_URL"));
		GleeCore.checkSelfPermission();
		Login.init();
		AudienceNetworkAds.initialize(Cocos2dxHelper.getActivity());
		// Registers the analytics bridge actions and starts initLogSDK, whose READ_PHONE_STATE
		// request is answered in onRequestPermissionsResult.
		AppsFlyerSDK.init();
		PayWrapper.INSTANCE.registerActions();
		LocalPushWrapper.INSTANCE.registerActions();
		// The ad wrapper gets an ad-native object for this activity before its listener is
		// registered.
		TTAdFullscreenAd.INSTANCE.init(TTAdSdk.getAdManager().createAdNative(this));
		TTAdFullscreenAd.INSTANCE.registerListener();
		// AdTiming and IronSource register the same action names: the game uses one of the two.
		if (BridgeAPI.INSTANCE.getMetaValue("ADTIMING_ADVERTS_APPKEY") != null)
			AdtModules.INSTANCE.registerActions();
		else
			IronModules.INSTANCE.registerActions();
		// OpenInstall is set up only in the main process; any failure is logged, and the rest of
		// onCreate continues.
		if(isMainProcess()) {
			try {
				OpenInstall.init(this);
				OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
				OpenInstall.getInstall(new com.fm.openinstall.g.a_2() {
					@Override
					public void a(AppData appData) {
						appData.a();
						appData.b();
						Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
					}
				});
			} catch (Exception e) {
				Log.e(getApplicationInfo().packageName, "初始化openinstall失败:", e);
			}
		}
		// Step 1 is reported only after all setup above has run.
		GleeStatus.reportStep(1,"启动激活");

		Log.d("DEVICE_ID",GleeCore.getDeviceId()+" "+GleeCore.getGameDeviceId());
	}

	/**
	 * Finds this pid among the running processes and compares that process's name to the package
	 * name. For example, "pkg" gives true and "pkg:remote" gives false; a pid that is not listed
	 * also gives false.
	 */
	public boolean isMainProcess() {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.pid == pid) {
				return getApplicationInfo().packageName.equals(info.processName);
			}
		}
		return false;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil: RGB565 with no alpha, a
		// 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GleeCore.getInstance().onResume();
		AppsFlyerSDK.logOnResume(this);
		// GleeStatus is resumed only once the Cocos side exists, for example not on a non-root
		// launch.
		if(isCocosCreated())
			GleeStatus.resume();
		IronSource.onResume(this);
	}

	@Override
	protected void onPause() {
		// Pausing runs in the reverse order of onResume, with super.onPause last.
		IronSource.onPause(this);
		GleeCore.getInstance().onPause();
		GleeStatus.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Exceptions from either call are logged rather than thrown, and wakeUpAdapter is cleared
		// afterwards.
		try{
			GleeCore.getInstance().onDestroy();
			super.onDestroy();
		}catch (Exception e){
			Log.e("onDestroy","onDestroy: "+e.toString());
		}

		wakeUpAdapter = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GleeCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// A launch that reaches the running activity delivers its intent here, so wake-up data
			// is read again from the new intent.
			OpenInstall.getWakeUp(intent, wakeUpAdapter);
		} catch (Exception e) {
			Log.e(getApplicationInfo().packageName, "OpenInstall.getWakeUp失败", e);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GleeCore.getInstance().onStop();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back only opens this dialog: OK finishes the
		// activity and Cancel dismisses the dialog.
		Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
						.setTitle(GleeResources.StringRes.exit_dialog_title)
						.setMessage(GleeResources.StringRes.exit_dialog_message)
						.setPositiveButton(GleeResources.StringRes.exit_dialog_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
									@Override
									public void run() {
										Cocos2dxHelper.getActivity().finish();
									}
								});
							}
						})
						.setNegativeButton(GleeResources.StringRes.exit_dialog_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.create();
				// Keeps the status bar hidden while the dialog is shown over the full-screen game.
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.show();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GleeCore.getInstance().onStart();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		// GleeStatus is notified whenever READ_PHONE_STATE appears in the result, whatever its
		// grant result or request code.
		for(int idx=0;idx<permissions.length;idx++){
			if(permissions[idx].compareTo(android.Manifest.permission.READ_PHONE_STATE)==0)
				GleeStatus.onPhoneStatePermissionResult();
		}
		// GET_ACCOUNTS is the request code routed to the Google login callback.
		if(requestCode==GleeCore.GET_ACCOUNTS)
			GleeCore.getInstance().googleLoginCallback();
	}

	//endregion
}
