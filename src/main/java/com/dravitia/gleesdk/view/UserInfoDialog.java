/*
 * Shows a user's name and account creation time in a dialog. setUsreInfo stores the user and
 * redraws at once, and update fills the two text views when a user is present. Like the other
 * panels, it is a lazily built shared instance, shown and hidden on the UI thread. hideDialog
 * clears it, so the next instance starts without a user.
 */
package com.dravitia.gleesdk.view;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravitia.gleesdk.model.UserInfo;
import com.dravitia.res.GleeResources;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;

public class UserInfoDialog extends CustomDialog{

    UserInfo mUserInfo = null;
    static UserInfoDialog mInstance = null;

    public UserInfoDialog(){
        super(Cocos2dxHelper.getActivity(), GleeResources.StyleRes.Dialog,GleeResources.LayoutRes.userinfo_dialog,"UserInfoDialog");
        FrameLayout container = (FrameLayout)findView(GleeResources.IdRes.Layout);
        adpation(container,480,200);
    }

    public void setUsreInfo(UserInfo info){

        mUserInfo = info;
        update();
    }

    public void update(){
        // Without a user, as when the account panel has none yet, the views are left as they are.
        if(mUserInfo == null)
            return;
        TextView name = (TextView)findView(GleeResources.IdRes.Info_user_name);
        TextView time = (TextView)findView(GleeResources.IdRes.Info_time);

        if(name != null){
            name.setText(mUserInfo.name);
        }

        if(time != null){
            // createTime is read as milliseconds since the epoch and printed in the device's
            // default time zone, so 0 shows as 1970-01-01 00:00:00 on a device set to UTC.
            Date d = new Date(mUserInfo.createTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dstr = sdf.format(d);

            time.setText(dstr);
        }
    }
    static public UserInfoDialog getInstance(){
        if(mInstance == null)
            mInstance = new UserInfoDialog();
        return mInstance;
    }

    public static void showDialog()
    {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
            public void run() {

                // The isShowing check stops a second show call while the dialog is already up.
                if (!UserInfoDialog.getInstance().isShowing()) {
                    UserInfoDialog.getInstance().show();
                }
            }

        });
    }
    public static void hideDialog(){

            Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
                public void run() {

                    if(UserInfoDialog.getInstance() != null){
                        UserInfoDialog.getInstance().dismiss();
                        mInstance = null;
                    }

                }
            });
    }

}
