/*
 * Loads one of two fixed web pages, picked by device language, into a WebView inside a dialog
 * whose back button closes it. A single shared instance is built lazily by getInstance. showDialog
 * and hideDialog post their work to the UI thread through the activity. hideDialog drops the
 * instance, so the next show builds a new dialog and loads the page again.
 */
package com.dravitia.gleesdk.view;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dravitia.res.GleeResources;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

public class RuleDialog extends CustomDialog{

    static RuleDialog mInstance = null;

    private WebView mWebView;

    public RuleDialog(){
        super(Cocos2dxHelper.getActivity(), GleeResources.StyleRes.Dialog,GleeResources.LayoutRes.rule_dialog,"RuleDialog");

        View rule = findView(GleeResources.IdRes.Layout);
        adpation((FrameLayout)rule,350,300);

        mWebView = (WebView)findView(GleeResources.IdRes.web_rule);
        if(mWebView != null)
        {
            WebSettings webSettings = mWebView.getSettings();
            //设置WebView属性，能够执行Javascript脚本
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDisplayZoomControls(false);
        }

        Button bt = (Button)findView(GleeResources.IdRes.rule_back_bt);
        if(bt != null)
        {
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // The language test reads the activity's current configuration locale. A language of "zh"
        // picks the first page, while "en" or any language not ending in "zh" picks the second.
        Locale cur = Cocos2dxHelper.getActivity().getResources().getConfiguration().locale;
        boolean is_zh = cur.getLanguage().endsWith("zh");
        mWebView.loadUrl(is_zh?
                "https://cdn.gamepublisher.example/p/privacy_zh-cn.html":
                "https://cdn.gamepublisher.example/p/privacy.html");
    }
    /**
     * Builds the dialog, and so loads the page, only on the first call or after hideDialog has
     * cleared the field.
     */
    static public RuleDialog getInstance(){
        if(mInstance == null)
            mInstance = new RuleDialog();
        return mInstance;
    }

    public static void showDialog() {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
            public void run() {

                // The isShowing check keeps repeated show requests from calling show on a dialog
                // that is already visible.
                if (!RuleDialog.getInstance().isShowing()) {
                    RuleDialog.getInstance().show();
                }
            }

        });
    }
    public static void hideDialog()
    {
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable(){
            public void run() {

                if(RuleDialog.getInstance() != null)
                {
                    RuleDialog.getInstance().dismiss();
                    mInstance = null;
                }
            }});
    }

}
