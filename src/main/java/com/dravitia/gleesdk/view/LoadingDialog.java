/*
 * Shows a loading dialog that cannot be cancelled by the user and has a spinning icon, kept as a
 * single lazily created instance on the Cocos2d-x activity. showDialog and hideDialog post their
 * work to the UI thread. hideDialog dismisses the dialog and clears the instance, so the next
 * showDialog inflates a fresh dialog and its constructor starts the animation again.
 */
package com.dravitia.gleesdk.view;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravitia.res.GleeResources;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LoadingDialog  extends CustomDialog {
	
	static LoadingDialog mInstance;
	
	public LoadingDialog(){
		super(Cocos2dxHelper.getActivity(), GleeResources.StyleRes.Dialog, GleeResources.LayoutRes.loading_dialog, "LoadingDialog");
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		FrameLayout container = (FrameLayout) findView(GleeResources.IdRes.Layout);
		// Design size is 170 by 100 dp.
		adpation(container, 170, 100);
		
		//播放动画
		playAnimation();
	}
	
	public void playAnimation()
	{
		ImageView imageView = (ImageView)findView(GleeResources.IdRes.loading_juhua_icon);
		
		Animation operatingAnim = AnimationUtils.loadAnimation(Cocos2dxHelper.getActivity(), GleeResources.AnimRes.rotate_anim);
		// The linear interpolator keeps the rotation speed constant instead of easing in and out.
		operatingAnim.setInterpolator(new LinearInterpolator());
		
		imageView.startAnimation(operatingAnim);
	}
	
	public void show() {
		// Set before super.show so the window is added without taking input focus, leaving key
		// input to the window behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
	}
	
	public static LoadingDialog getInstance() {
        if (mInstance == null) {
        	mInstance = new LoadingDialog();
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
