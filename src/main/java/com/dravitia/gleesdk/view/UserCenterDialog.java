/*
 * Shows an account panel with the current user's login icon and name, plus two buttons that open a
 * bind dialog or a user details dialog. Callers push data in through setUserInfo, setSupport and
 * setUserRecord, but only setUserInfo redraws. The button handlers forward whatever these fields
 * hold at click time to the dialog they open. The instance is shared and created lazily, and
 * hideDialog clears it, so data must be set again on the new instance.
 */
package com.dravitia.gleesdk.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitia.gleesdk.model.Support;
import com.dravitia.gleesdk.model.UserInfo;
import com.dravitia.res.GleeResources;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class UserCenterDialog extends CustomDialog{

    static UserCenterDialog mInstance = null;

    UserInfo mUserInfo = null;
    Support mSupport = null;
    List<UserInfo> mUserRecords = null;

    public UserCenterDialog(){
        super(Cocos2dxHelper.getActivity(),GleeResources.StyleRes.Dialog,GleeResources.LayoutRes.user_center,"UserCenterDialog");
        FrameLayout container = (FrameLayout)findView(GleeResources.IdRes.Layout);
        adpation(container,460,298);


        //绑定登录
        int btnIds[] = {GleeResources.IdRes.gust_btn,GleeResources.IdRes.userInfo_btn};
        for(int id :btnIds){
            View v = findView(id);
            if(v != null){
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons share this listener. The guest button opens the bind dialog
                        // with the user, support data and records; the info button opens the
                        // details dialog with the user alone.
                        int id = v.getId();
                        if(id == GleeResources.IdRes.gust_btn){
                            BindDialog.showDialog();
                            // Values are read from the fields at click time, so data set after the
                            // panel was shown still reaches the bind dialog.
                            BindDialog.getInstance().setUserInfo(mUserInfo);
                            BindDialog.getInstance().setSupport(mSupport);
                            BindDialog.getInstance().setUserRecord(mUserRecords);
                        }
                        else if(id == GleeResources.IdRes.userInfo_btn){
                            UserInfoDialog.showDialog();
                            UserInfoDialog.getInstance().setUsreInfo(mUserInfo);
                        }
                    }
                });
            }
        }

    }
    public void setUserRecord(List<UserInfo> records){
        mUserRecords = records;
    }
    public void setUserInfo(UserInfo info){

        mUserInfo = info;
        update();
    }
    public void setSupport(Support support){

        mSupport = support;
    }
    public void update(){
        ImageView imageIcon =(ImageView)findView(GleeResources.IdRes.image_Icon);
        TextView userName = (TextView)findView(GleeResources.IdRes.user_name);
        // Icon and name start out hidden and become visible only when a user is set. With a null
        // user, both are set to GONE and the guest button keeps its last enabled state.
        int visible = View.GONE;
        if(mUserInfo != null)
        {
            if(imageIcon !=null){
                imageIcon.setImageResource(getResourceId(mUserInfo.loginType));
            }
            if(userName != null){
                userName.setText(mUserInfo.name);
            }

            View v = findView(GleeResources.IdRes.gust_btn);
            if(v != null){
                // Binding is offered only to guests: a loginType of "visitor" enables the button,
                // while "facebook" or "google" disables it.
                v.setEnabled(mUserInfo.loginType.compareTo("visitor") == 0);
            }
            visible = View.VISIBLE;
        }
        if(imageIcon !=null){
            imageIcon.setVisibility(visible);
        }
        if(userName != null){
            userName.setVisibility(visible);
        }
    }

    /**
     * Maps a login type to its icon by exact string match. "facebook" and "google" get their own
     * icons, and "visitor" or any other value falls back to the guest icon. The type must not be
     * null.
     */
    public int getResourceId(String type){
        int iconRes = 0;
        if(type.compareTo("facebook") == 0){
            iconRes = GleeResources.DrawableRes.icon_fb;
        }
        else if(type.compareTo("google")== 0){
            iconRes = GleeResources.DrawableRes.icon_gp;
        }
        else{
            iconRes = GleeResources.DrawableRes.icon_guest;
        }
        return iconRes;
    }

    static public UserCenterDialog getInstance(){
        if(mInstance == null)
            mInstance = new UserCenterDialog();
        return mInstance;
    }

    public static void showDialog() {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
            public void run() {

                if (!UserCenterDialog.getInstance().isShowing()) {
                    UserCenterDialog.getInstance().show();
                }
            }

        });
    }

    public static void hideDialog(){
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
            public void run() {

                if(UserCenterDialog.getInstance() != null){
                    UserCenterDialog.getInstance().dismiss();
                    mInstance = null;
                }

            }
        });
    }


}
