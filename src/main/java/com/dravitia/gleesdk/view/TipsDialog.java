/*
 * Shows a confirmation dialog with a picture chosen by type and two buttons. One button closes the
 * dialog; the other reports agreement to a registered listener and then closes it. A single shared
 * instance is created lazily, and showDialog and hideDialog run on the UI thread through the
 * activity. hideDialog discards the instance, so a listener and tip type set earlier must be set
 * again on the next one.
 */
package com.dravitia.gleesdk.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravitia.res.GleeResources;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TipsDialog extends CustomDialog{

    static TipsDialog mInstance = null;

    public CallBackLisitener mLisitener = null;
    public interface CallBackLisitener {
        void onAgreement(String str);
    }
    public TipsDialog(){
        super(Cocos2dxHelper.getActivity(), GleeResources.StyleRes.Dialog,GleeResources.LayoutRes.tips_dialog,"TipsDialog");
        // Outside touches and the back key are both disabled, so the dialog closes only through
        // its buttons or hideDialog.
        setCanceledOnTouchOutside(false);

        setCancelable(false);

        FrameLayout container = (FrameLayout) findView(GleeResources.IdRes.Layout);
        adpation(container,480,200);


        int buttons[] = {GleeResources.IdRes.Tip_cancel_bt,GleeResources.IdRes.Tip_del_bt};

        for(int id:buttons){

            View btn = findView(id);
            if(btn != null){
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One listener serves both buttons and tells them apart by the clicked
                        // view's id.
                        int id = v.getId();
                        if(id == GleeResources.IdRes.Tip_cancel_bt)
                        {
                            TipsDialog.this.dismiss();
                        }
                        else if(id == GleeResources.IdRes.Tip_del_bt){
                            // With no listener set, the confirm button does nothing, not even
                            // close the dialog. With one set, the listener gets an empty string
                            // before the dialog closes.
                            if(mLisitener !=null){
                                mLisitener.onAgreement("");
                                TipsDialog.this.dismiss();
                            }
                        }

                    }
                });
            }
        }
    }
    public void setTipsType(int type){
        ImageView image = (ImageView)this.findView(GleeResources.IdRes.Image_tips);
        if(image != null)
        {
            // Type 1 picks the first image; 0, 2 or any other value picks the second.
            if(type == 1)
                image.setImageResource(GleeResources.DrawableRes.wenzi_tishi1);
            else
                image.setImageResource(GleeResources.DrawableRes.wenzi_tishi2);
        }
    }
    public void setListener(CallBackLisitener listener){
        mLisitener = listener;
    }

    static public TipsDialog getInstance(){
        if(mInstance == null)
            mInstance = new TipsDialog();
        return mInstance;

    }

    public static void showDialog() {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
            public void run() {

                if (!TipsDialog.getInstance().isShowing()) {
                    TipsDialog.getInstance().show();
                }

            }
        });
    }

    public static void hideDialog(){
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
            public void run() {

                if(TipsDialog.getInstance() != null){
                    TipsDialog.getInstance().dismiss();
                    mInstance = null;
                }

            }
        });
    }
}
