/*
 * Builds a vertical layout with one TextView each for the audience network ad's advertiser name,
 * body text and call to action, in that order.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.facebook.ads.NativeAd;

/**
 * Shows an audience network native ad's title, body and call to action.
 */
public class FacebookNativeView extends LinearLayout implements INativeViewEvent {
    public FacebookNativeView(Context context, NativeAd nativeAd) {
        super(context);
        setOrientation(VERTICAL);
        // A null ad gives an empty layout rather than an exception.
        if (nativeAd != null) {
            for (String text : new String[] {nativeAd.getAdvertiserName(), nativeAd.getAdBodyText(), nativeAd.getAdCallToAction()}) {
                TextView view = new TextView(context);
                view.setText(text);
                addView(view);
            }
        }
    }

    @Override
    public void destroy() {
        // The children are cleared first; then the view detaches itself if its parent is a
        // ViewGroup.
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
