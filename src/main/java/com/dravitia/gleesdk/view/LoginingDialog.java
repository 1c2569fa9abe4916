/*
 * Shows a "logging in" dialog that cannot be cancelled by the user, with a spinning icon, a
 * message that can be set, and a button that runs a callback from the caller. It is a single
 * lazily created instance on the Cocos2d-x activity. showDialog and hideDialog post their work to
 * the UI thread, and hideDialog clears the instance, so the next use inflates a new dialog without
 * the earlier message or callback.
 */
package com.dravitia.gleesdk.view;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitia.res.GleeResources;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LoginingDialog  extends CustomDialog {
	
	static LoginingDialog mInstance;
	Runnable mCallback;
	
	public LoginingDialog(){
		super(Cocos2dxHelper.getActivity(), GleeResources.StyleRes.Dialog, GleeResources.LayoutRes.logining_dialog, "LoginingDialog");
		// 禁止触摸外部能消失的地方
		setCanceledOnTouchOutside(false);
		// 禁止点击返回键能消失的地方
		setCancelable(false);
		
		FrameLayout container = (FrameLayout) findView(GleeResources.IdRes.Layout);
		adpation(container, 400, 200);
		
		// The button runs mCallback directly, so setCancelCallback must be called on the current
		// instance before it can be pressed; a new instance after hideDialog starts with none.
		View btn = findView(GleeResources.IdRes.change_ac_bt);
		btn.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {
	        	   mCallback.run();
	          }
	    });
		
		//播放动画
		playAnimation();
	}
	
	public void setMessage(String message)
	{
		// Writes into this instance's loading_name view only, so after hideDialog the message must
		// be set again on the new instance.
		TextView messageView = (TextView)findView(GleeResources.IdRes.loading_name);
		messageView.setText(message);
	}
	
	public void setCancelCallback( Runnable cb){
		mCallback = cb;
	}
	
	public void playAnimation()
	{
		ImageView imageView = (ImageView)findView(GleeResources.IdRes.LoadingIcon);
		
		Animation operatingAnim = AnimationUtils.loadAnimation(Cocos2dxHelper.getActivity(), GleeResources.AnimRes.rotate_anim);
		// The linear interpolator gives the spinner a constant speed, as in LoadingDialog.
		operatingAnim.setInterpolator(new LinearInterpolator());
		
		imageView.startAnimation(operatingAnim);
	}
	
	public void show() {
		// Set before super.show so the window is added without taking input focus.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
	}
	
	public static LoginingDialog getInstance() {
        if (mInstance == null) {
        	mInstance = new LoginingDialog();
        }
        return mInstance;
    }
	
	public static void  showDialog(){
		Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                // The check keeps repeated calls from showing an already visible dialog again.
                if (!getInstance().isShowing()) {
                    getInstance().show();
                }
            }
        });
	}
	
    public static void hideDialog() {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                if (getInstance() != null) {
                    getInstance().dismiss();
                    mInstance = null;
                }
            }
        });
    }
}
