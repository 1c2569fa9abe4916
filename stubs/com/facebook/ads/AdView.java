/*
 * Stand-in for the audience network's banner view: it loads (onAdLoaded or onError on the main
 * looper) and reports a click on the loaded view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final AudienceNetworkAds.AdState<AdListener> state;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        state = new AudienceNetworkAds.AdState<AdListener>(placementId);
        setMinimumHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state.loaded && state.listener != null)
                    state.listener.onAdClicked(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        state.listener = listener;
    }

    public void loadAd() {
        state.load(this, null);
    }

    public void destroy() {
        state.destroy();
    }
}
