/*
 * Loads in two steps, a campaign request through AdRequestManager and then its image through
 * ImageLoader, and reports loaded only once both have arrived and the item is not canceled. showAd
 * decodes the image into a full-screen Dialog and clears the held campaign and image, so the item
 * must load again before the next show. A tap on the image opens the campaign and reports a click,
 * and dismissing the dialog reports closed. The context passed to loadAd is kept for the image
 * request.
 */
package com.pelderix.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An interstitial from the service's own campaigns: ready once the campaign and its image have
 * loaded; a show opens the image full screen, a tap opens the campaign and closing reports closed.
 */
public class HouseAdItemV2 extends AdBase implements AdRequest.Listener, ImageLoader.Callback {
    private final AdPlacement placement;
    private Context context;
    private AdData data;
    private byte[] image;

    public HouseAdItemV2(AdPlacement placement, AdCallback callback) {
        super(callback);
        this.placement = placement;
    }

    @Override
    public String getSourceCode() {
        return "0";
    }

    @Override
    public void loadAd(Context context) {
        this.context = context;
        // Resets the cancel flag and the previous result, so a reload starts clean and isReady
        // stays false until the new image arrives.
        this.canceled.set(false);
        this.data = null;
        this.image = null;
        AdParams params = new AdParams();
        params.setPlacementId(placement.getId());
        AdRequestManager.getInstance().request(context, params, this);
    }

    @Override
    public void onCampaignLoaded(AdData data) {
        if (data == null) {
            // No fill reports 2002 and skips the image step.
            callback.onAdFailed(this, "2002");
            return;
        }
        this.data = data;
        ImageLoader.getInstance().load(context, data.getImageUrl(), this);
    }

    @Override
    public void onLoadFailed(String status) {
        AdLog.log("adt status : " + status);
        callback.onAdFailed(this, "2001");
    }

    @Override
    public void onLoaded(byte[] data) {
        // The image is stored even when canceled; only the loaded callback is held back.
        this.image = data;
        if (!this.canceled.get()) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    public void onFailed(String error) {
        callback.onAdFailed(this, "2001");
    }

    @Override
    public void showAd(final Context context) {
        // An item that is not ready reports 2007 instead of showing.
        if (!isReady()) {
            callback.onAdFailed(this, "2007");
            return;
        }
        // The campaign is copied to a final local so the click listener still has it after the
        // fields are cleared below.
        final AdData shown = data;
        ImageView view = new ImageView(context);
        view.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        data = null;
        image = null;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionHelper.handleClick(context, placement.getId(), shown.getCampaignId(), shown.getAppId(),
                        shown.getClickUrl(), shown.getClickTrackUrl(), shown.getDeepLinkUrl());
                callback.onAdClicked(HouseAdItemV2.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onAdClosed();
            }
        });
        dialog.show();
        // The impression is reported after the dialog is shown.
        AdActionHelper.reportImpression(context, placement.getId(), shown);
    }

    @Override
    public boolean isReady() {
        return data != null && image != null;
    }

    @Override
    public void destroy() {
        data = null;
        image = null;
    }
}
