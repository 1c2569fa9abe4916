/*
 * Stand-in for the audience network's banner view: a() loads (onAdLoaded or onError on the main
 * looper), a click on the loaded view is reported, b() destroys it.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final f.AdState<AdListener> state;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        state = new f.AdState<AdListener>(placementId);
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

    public void a() {
        state.load(this, null);
    }

    public void b() {
        state.destroy();
    }
}
