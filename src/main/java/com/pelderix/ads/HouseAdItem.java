/*
 * Requests a campaign for the placement through AdRequestManager and holds it until shown, sending
 * load results back to the owning HouseRequest. A show consumes the held campaign, so each load
 * serves at most one show.
 */
package com.pelderix.ads;

import android.content.Context;

/**
 * An interactive ad from the service's own campaigns: a show reports the impression and opens the
 * campaign.
 */
public class HouseAdItem extends BaseHouseItem implements AdRequest.Listener {
    private final AdPlacement placement;
    private final HouseRequest request;
    private AdData data;

    public HouseAdItem(AdPlacement placement, HouseRequest request) {
        this.placement = placement;
        this.request = request;
    }

    @Override
    public void load(Context context) {
        // Cleared first so that isReady stays false while the request is in flight.
        data = null;
        AdParams params = new AdParams();
        params.setPlacementId(placement.getId());
        AdRequestManager.getInstance().request(context, params, this);
    }

    @Override
    public boolean isReady() {
        return data != null;
    }

    @Override
    public void show(Context context) {
        // The campaign is taken and cleared before reporting, so isReady turns false once it has
        // been shown.
        AdData shown = data;
        data = null;
        AdActionHelper.reportImpression(context, placement.getId(), shown);
        AdActionHelper.handleClick(context, placement.getId(), shown.getCampaignId(), shown.getAppId(),
                shown.getClickUrl(), shown.getClickTrackUrl(), shown.getDeepLinkUrl());
    }

    @Override
    public void onCampaignLoaded(AdData data) {
        this.data = data;
        if (data == null) {
            // An empty answer maps to the no-fill code 2002; transport and server failures below
            // map to 2001.
            request.onFailed(this, "2002");
        } else {
            request.onLoaded(this);
        }
    }

    @Override
    public void onLoadFailed(String status) {
        AdLog.log("house status : " + status);
        request.onFailed(this, "2001");
    }
}
