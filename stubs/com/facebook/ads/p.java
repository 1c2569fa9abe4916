/*
 * Stand-in for the audience network's native ad: h() loads (onAdLoaded then onMediaDownloaded, or
 * onError, on the main looper), l()/m()/n() give its title, body and call to action once loaded,
 * i() destroys it. The stand-in has no ad server, so a loaded ad's title is its placement id and it
 * has no body or call to action.
 */
package com.facebook.ads;

import android.content.Context;

public class p implements Ad {
    private final f.AdState<NativeAdListener> state;

    public p(Context context, String placementId) {
        state = new f.AdState<NativeAdListener>(placementId);
    }

    public void a(NativeAdListener listener) {
        state.listener = listener;
    }

    public void h() {
        state.load(this, new Runnable() {
            @Override
            public void run() {
                state.listener.onMediaDownloaded(p.this);
            }
        });
    }

    public void i() {
        state.destroy();
    }

    public String l() {
        return state.loaded ? state.placementId : null;
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }
}
