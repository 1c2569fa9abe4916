/*
 * Stacks the icon, title, description and main image vertically, taking the text from the ad's
 * adInfo and the images from its byte arrays, then records the impression through ad.registerView.
 * destroy clears the children and the click listener and detaches the view from a ViewGroup
 * parent.
 */
package com.pelderix.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;

/**
 * Shows a campaign native ad: icon, title, description and image. Building it records the
 * impression; a tap goes to the click listener.
 */
public class AdtNativeView extends LinearLayout implements INativeViewEvent {
    public AdtNativeView(Context context, NativeAdEvent ad, View.OnClickListener clickListener) {
        super(context);
        setOrientation(VERTICAL);
        addView(image(context, ad.getIconBytes()));
        TextView title = new TextView(context);
        title.setText(ad.adInfo.getTitle());
        addView(title);
        TextView desc = new TextView(context);
        desc.setText(ad.adInfo.getDesc());
        addView(desc);
        addView(image(context, ad.getImageBytes()));
        setOnClickListener(clickListener);
        // Registration comes last, after every child and the click listener are in place.
        ad.registerView(context);
    }

    private static ImageView image(Context context, byte[] bytes) {
        ImageView view = new ImageView(context);
        // A null byte array leaves the ImageView empty instead of failing.
        if (bytes != null) {
            view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        return view;
    }

    @Override
    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
