/*
 * Shows a dialog that links the current account to a Facebook or Google sign-in. A single lazily
 * created instance is built on the Cocos2d-x activity; callers pass in the user info and the
 * stored records, then call showDialog. A button press first drops every stored record of the
 * matching login type through Login.removeUser, then asks Login to bind the current user's openId.
 * hideDialog dismisses the dialog and clears the instance, so the next use builds a new one.
 */
package com.dravitia.gleesdk.view;

import android.view.View;
import android.widget.FrameLayout;

import com.dravitia.gleesdk.apiwrapper.login.Login;
import com.dravitia.gleesdk.model.Support;
import com.dravitia.gleesdk.model.UserInfo;
import com.dravitia.res.GleeResources;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class BindDialog  extends CustomDialog {
	
	static BindDialog mInstance;
	UserInfo mUserInfo = null;
	Support	 mSupport = null;
	List<UserInfo>  mUserRecords = null;
	
	public BindDialog(){
		super(Cocos2dxHelper.getActivity(), GleeResources.StyleRes.Dialog, GleeResources.LayoutRes.bind_dialog, "BindDialog");
		
		FrameLayout container = (FrameLayout) findView(GleeResources.IdRes.Layout);
		// Design size is 480 by 200 dp; CustomDialog shrinks it uniformly when the screen is
		// narrower than that in pixels.
		adpation(container, 480, 200);
		
		int[] btnList = new int[] {
				GleeResources.IdRes.Bind_fb_bt,
				GleeResources.IdRes.Bind_gp_bt,
		};
		
		View btn = null;
		for(int i = 0; i < btnList.length; i++)
		{
			btn = findView(btnList[i]);
			if (btn == null) {
				continue;
			}
					
			// One listener instance per button branches on the clicked view id. Both branches read
			// mUserRecords and mUserInfo, so setUserRecord and setUserInfo must be called before
			// any click.
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int id = v.getId();
					if (id == GleeResources.IdRes.Bind_fb_bt) {
						for (int i = 0; i < mUserRecords.size(); i++) {
							UserInfo userinfo = mUserRecords.get(i);
							if ("facebook".equals(userinfo.loginType))
								Login.removeUser(userinfo);
						}
						Login.facebookBind(mUserInfo.openId);
					} else if (id == GleeResources.IdRes.Bind_gp_bt) {
						for (int i = 0; i < mUserRecords.size(); i++) {
							UserInfo userinfo = mUserRecords.get(i);
							if ("google".equals(userinfo.loginType))
								Login.removeUser(userinfo);
						}
						Login.googleBind(mUserInfo.openId);
					}
				}
			});
		}
	}
	
	public void setUserRecord(List<UserInfo>  userRecords){
		mUserRecords = userRecords;
	}
	
	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}
	
	public void setSupport(Support support) {
		mSupport = support;
	}
	
	public static BindDialog getInstance() {
        if (mInstance == null) {
        	mInstance = new BindDialog();
        }
        return mInstance;
    }
	
	public static void  showDialog(){
		Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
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
                    // Clearing the instance means the next getInstance inflates a fresh dialog, so
                    // the records and user info must be set again.
                    mInstance = null;
                }
            }
        });
    }
}
