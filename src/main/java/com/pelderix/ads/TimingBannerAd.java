/*
 * Loads one banner in three steps: loadAndShow fills AdParams with the placement and size and
 * reports an event, AdRequestManager fetches the campaign, and ImageLoader fetches its image. Once
 * the image arrives it is shown in an ImageView added to the container, the impression is reported
 * and the listener is told the banner is ready. A tap opens the held campaign and reports a click,
 * and destroy removes the view and drops the campaign.
 */
package com.pelderix.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;

/**
 * A banner from the service's own campaigns: the campaign's image is shown in the container, and a
 * tap opens the campaign.
 */
public class TimingBannerAd implements IBannerEvent, AdRequest.Listener, ImageLoader.Callback, View.OnClickListener {
    private final ViewGroup container;
    private final AdPlacement placement;
    private final BannerAdListener listener;
    private final AdParams params = new AdParams();
    private AdData data;
    private ImageView view;

    public TimingBannerAd(ViewGroup container, AdPlacement placement, BannerAdListener listener) {
        this.container = container;
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    public void loadAndShow(Context context, int width, int height) {
        params.setPlacementId(placement.getId());
        params.setWidth(width);
        params.setHeight(height);
        // The requested image size equals the banner size, so a 320 by 50 banner asks the server
        // for a 320x50 image.
        params.setImageWidth(width);
        params.setImageHeight(height);
        AdEventReporter.report(context, params, "2", "1");
        AdRequestManager.getInstance().request(context, params, this);
    }

    @Override
    public void onCampaignLoaded(AdData data) {
        this.data = data;
        if (data == null) {
            listener.onADFail("2002");
            return;
        }
        // The image loader gets the container's context, not the one passed to loadAndShow.
        ImageLoader.getInstance().load(container.getContext(), data.getImageUrl(), this);
    }

    @Override
    public void onLoadFailed(String status) {
        AdLog.log("adt status : " + status);
        listener.onADFail("2001");
    }

    @Override
    public void onLoaded(byte[] image) {
        // The ImageView is created and added once; later loads reuse it and only swap the bitmap.
        if (view == null) {
            view = new ImageView(container.getContext());
            view.setOnClickListener(this);
            container.addView(view);
        }
        view.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        AdActionHelper.reportImpression(container.getContext(), placement.getId(), data);
        listener.onADReady();
    }

    @Override
    public void onFailed(String error) {
        listener.onADFail("2001");
    }

    @Override
    public void onClick(View v) {
        // A tap after destroy or after a no-fill answer does nothing.
        if (data == null) {
            return;
        }
        AdActionHelper.handleClick(v.getContext(), placement.getId(), data.getCampaignId(), data.getAppId(),
                data.getClickUrl(), data.getClickTrackUrl(), data.getDeepLinkUrl());
        listener.onADClick();
    }

    @Override
    public void destroy() {
        if (view != null) {
            container.removeView(view);
            view = null;
        }
        data = null;
    }
}
