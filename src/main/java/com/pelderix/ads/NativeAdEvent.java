/*
 * Loads a native campaign through AdRequestManager and delivers it once its pictures are
 * downloaded. load() sends a request sized 1200x627 with this object as listener. onCampaignLoaded
 * fills an AdInfo of type 0 and starts two downloads, icon and main image, whose callbacks store
 * the bytes and call notifyIfReady, so onAdLoaded fires once, after the second of them arrives, in
 * either order. Failures go to onAdFailed: "2008" for a missing context, "2001" for a failed
 * request, "2002" for a null campaign, or the loader's own error string for each failed download.
 * After a load, AdtNativeView uses this object as its click listener, and onClick and registerView
 * pass clicks and impressions to AdActionHelper.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

public class NativeAdEvent extends BaseAdItem implements View.OnClickListener, AdRequest.Listener {
    private Context context;
    private AdPlacement placement;
    private AdParams requestParams = new AdParams();
    private AdData adData;
    byte[] imageBytes;
    byte[] iconBytes;

    public NativeAdEvent(Context context, AdPlacement placement, AdEventCallback callback) {
        super(callback);
        this.context = context;
        this.placement = placement;
        requestParams.setPlacementId(placement.getId());
        // Asks the server for a creative of 1200 by 627 pixels.
        requestParams.setImageWidth(1200);
        requestParams.setImageHeight(627);
    }

    @Override
    public String getSourceCode() {
        return "0";
    }

    @Override
    public void load() {
        this.canceled.set(false);
        if (this.context != null) {
            AdRequestManager.getInstance().request(this.context, this.requestParams, this);
            return;
        }
        // Without a context no request is sent and the failure is reported at once.
        this.callback.onAdFailed(this, "2008");
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        if (this.nativeView != null) {
            this.nativeView.destroy();
        }
        this.nativeView = new AdtNativeView(context, this, this);
        return this.nativeView;
    }

    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    public byte[] getIconBytes() {
        return this.iconBytes;
    }

    @Override
    public void onCampaignLoaded(AdData data) {
        // Clearing both arrays first means notifyIfReady cannot fire on bytes left over from an
        // earlier load.
        this.imageBytes = null;
        this.iconBytes = null;
        // A result that arrives after the load was canceled is ignored.
        if (!this.canceled.get()) {
            this.adData = data;
            // A null campaign is logged and reported as failure "2002".
            if (data == null) {
                AdLog.log("campaign empty");
                this.callback.onAdFailed(this, "2002");
                return;
            }
            // The icon download alone cannot trigger onAdLoaded, because imageBytes stays null
            // until the second download below succeeds.
            ImageLoader.getInstance().load(this.context, data.getIconUrl(), new IconBytesCallback(this));
            this.adInfo = new AdInfo();
            this.adInfo.setType(0);
            this.adInfo.setDesc(data.getDescription());
            this.adInfo.setCallToActionText("install");
            this.adInfo.setTitle(data.getTitle());
            // This download starts only after adInfo is filled, so even a loader that calls back
            // synchronously reports an ad whose info is already set.
            ImageLoader.getInstance().load(this.context, data.getImageUrl(), new ImageBytesCallback(this));
        }
    }

    @Override
    public void onLoadFailed(String status) {
        String message = "adt status : " + status;
        // The server status is only logged; the callback always gets "2001".
        this.callback.onAdFailed(this, "2001");
        AdLog.log(message);
    }

    @Override
    public void onClick(View view) {
        if (this.adData == null) {
            AdLog.logWithTag("AdTNativeEvent", "adinfo empty");
            return;
        }
        // With no placement, an empty id is passed for click tracking.
        String placementId = this.placement == null ? "" : this.placement.getId();
        AdActionHelper.handleClick(view.getContext(), placementId, this.adData.getCampaignId(), this.adData.getAppId(),
                this.adData.getClickUrl(), this.adData.getClickTrackUrl(), this.adData.getDeepLinkUrl());
        this.callback.onAdClicked(this);
    }

    public void registerView(Context context) {
        if (this.adData != null) {
            String placementId = this.placement == null ? "" : this.placement.getId();
            AdActionHelper.reportImpression(context, placementId, this.adData);
        }
    }

    public int getPlacementType() {
        if (this.placement != null) {
            return this.placement.getType();
        }
        // Type 1 is returned when no placement was given.
        return 1;
    }

    // Reports the ad as loaded once both the icon and the image are available.
    final void notifyIfReady() {
        if (this.iconBytes != null) {
            if (this.imageBytes != null) {
                // For example, if the image arrives first, this check fails; when the icon then
                // arrives, both arrays are set and the ad is reported once.
                this.callback.onAdLoaded(this);
            }
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Receives the image bytes; paired with IconBytesCallback, which receives the icon bytes.
     */
    private static class ImageBytesCallback implements ImageLoader.Callback {
        final NativeAdEvent owner;

        ImageBytesCallback(NativeAdEvent owner) {
            this.owner = owner;
        }

        @Override
        public void onLoaded(byte[] imageData) {
            this.owner.imageBytes = imageData;
            this.owner.notifyIfReady();
        }

        @Override
        public void onFailed(String error) {
            // Leaving the array null keeps notifyIfReady from reporting success even if the icon
            // download succeeds later; if both downloads fail, onAdFailed is called twice.
            this.owner.imageBytes = null;
            this.owner.callback.onAdFailed(this.owner, error);
        }

    }

    /**
     * Receives the icon bytes; paired with ImageBytesCallback, which receives the image bytes.
     */
    private static class IconBytesCallback implements ImageLoader.Callback {
        final NativeAdEvent owner;

        IconBytesCallback(NativeAdEvent nativeAdEvent) {
            this.owner = nativeAdEvent;
        }

        @Override
        public void onLoaded(byte[] iconData) {
            this.owner.iconBytes = iconData;
            this.owner.notifyIfReady();
        }

        @Override
        public void onFailed(String error) {
            // Same rule as the image failure: a null icon blocks any later success report.
            this.owner.iconBytes = null;
            this.owner.callback.onAdFailed(this.owner, error);
        }
    }
}
