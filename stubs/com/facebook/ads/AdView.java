/*
 * Stand-in for the audience network's banner view: a() loads (onAdLoaded or onError on the main
 * looper), a click on the loaded view is reported, b() destroys it.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && listener != null)
                    listener.onAdClicked(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a() {
        f.post(new Runnable() {
            @Override
            public void run() {
                AdError error = destroyed ? new AdError(1003, "Ad destroyed") : f.check(placementId);
                loaded = error == null;
                if (listener == null)
                    return;
                if (error != null)
                    listener.onError(AdView.this, error);
                else
                    listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void b() {
        destroyed = true;
        loaded = false;
    }
}
