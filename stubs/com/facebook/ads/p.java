/*
 * Stand-in for the audience network's native ad: h() loads (onAdLoaded or onError on the main
 * looper), l()/m()/n() give its title, body and call to action once loaded, i() destroys it. The
 * stand-in has no ad server, so a loaded ad's title is its placement id and it has no body or call
 * to action.
 */
package com.facebook.ads;

import android.content.Context;

public class p implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public p(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    public void h() {
        f.post(new Runnable() {
            @Override
            public void run() {
                AdError error = destroyed ? new AdError(1003, "Ad destroyed") : f.check(placementId);
                loaded = error == null;
                if (error != null) {
                    listener.onError(p.this, error);
                } else {
                    listener.onAdLoaded(p.this);
                    listener.onMediaDownloaded(p.this);
                }
            }
        });
    }

    public void i() {
        destroyed = true;
        loaded = false;
    }

    public String l() {
        return loaded ? placementId : null;
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }
}
