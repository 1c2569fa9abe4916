/*
 * Stand-in for IronSource's banner view: a FrameLayout that IronSource loads into. A load puts a
 * view of the banner's size in it and tells its listener (on the main looper); destroy empties it,
 * takes it out of its parent and ends it.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener listener;
    private boolean destroyed;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load(boolean unitReady) {
        final IronSourceError error = destroyed ? new IronSourceError(600, "Banner was destroyed")
                : !unitReady ? new IronSourceError(508, "Init has not been called for BANNER") : null;
        if (error == null) {
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            // A blank view stands in for the ad creative IronSource would show.
            addView(new View(getContext()), new LayoutParams(size.getWidth() < 0 ? LayoutParams.MATCH_PARENT
                    : Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || destroyed && error == null)
                    return;
                if (error == null)
                    listener.onBannerAdLoaded();
                else
                    listener.onBannerAdLoadFailed(error);
            }
        });
    }

    void destroy() {
        destroyed = true;
        removeAllViews();
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
    }
}
