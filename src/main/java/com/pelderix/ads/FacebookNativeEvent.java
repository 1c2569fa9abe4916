/*
 * Wraps a Facebook NativeAd as an ad item. load() builds and starts a fresh NativeAd on the UI
 * thread, with this object as its listener, and the SDK callbacks forward results to the callback
 * inherited from BaseAdItem. On success, onAdLoaded copies the body text, call to action and
 * advertiser name into an AdInfo of type 2 before reporting. A construction failure and an SDK
 * error both report "2001". createNativeView wraps whatever nativeAd currently holds, so it is
 * meaningful only after a load has created one.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAd;

public class FacebookNativeEvent extends BaseAdItem implements NativeAdListener {
    private Context context;
    private AdPlacement placement;
    private String placementId;
    private NativeAd nativeAd;

    public FacebookNativeEvent(Context context, AdPlacement placement, String placementId, AdEventCallback callback) {
        super(callback);
        this.context = context;
        this.placement = placement;
        this.placementId = placementId;
    }

    @Override
    public void load() {
        // Resets the inherited canceled flag so that a new load starts uncanceled.
        this.canceled.set(false);
        // The NativeAd is created and loaded inside a posted runnable, so load() returns before
        // the request starts.
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An ad from an earlier load is released before it is replaced.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = new NativeAd(context, placementId);
                    nativeAd.setAdListener(FacebookNativeEvent.this);
                    nativeAd.loadAd();
                } catch (Throwable e) {
                    // Catching Throwable sends any failure to build or start the request to the
                    // callback as "2001", instead of letting it escape on the UI thread.
                    callback.onAdFailed(FacebookNativeEvent.this, "2001");
                }
            }
        });
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        // Destroying the previous view keeps at most one live view per item.
        if (this.nativeView != null) {
            this.nativeView.destroy();
        }
        this.nativeView = new FacebookNativeView(context, this.nativeAd);
        return this.nativeView;
    }

    @Override
    public String getSourceCode() {
        return "2";
    }

    @Override
    public void destroy() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The SDK's message only reaches the log; the callback always gets the generic code
        // "2001".
        String message = "facebook status : " + error.getErrorMessage();
        this.callback.onAdFailed(this, "2001");
        AdLog.log(message);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.adInfo = new AdInfo();
        this.adInfo.setDesc(this.nativeAd.getAdBodyText());
        this.adInfo.setType(2);
        this.adInfo.setCallToActionText(this.nativeAd.getAdCallToAction());
        this.adInfo.setTitle(this.nativeAd.getAdvertiserName());
        this.callback.onAdLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.callback.onAdClicked(this);
    }

    /**
     * Impressions and media downloads are not forwarded to the callback.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

}
