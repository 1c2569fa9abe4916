/*
 * Adapts a Facebook banner to the SDK's IBannerEvent contract. loadAndShow records placement and
 * size into adParams, reports a request event, builds one AdView inside the supplied container on
 * first use and asks it to load; later calls reuse that view. Results come back through the
 * Facebook AdListener made in the constructor, which forwards load success, failure and clicks to
 * the BannerAdListener and reports loaded events through AdEventReporter. destroy releases the
 * AdView but leaves the field set.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * The container, listener and both ids are assigned only in the constructor and never reassigned
 * afterwards.
 */
public class FacebookBannerAd implements IBannerEvent {
    // Rolling counters whose parity steers the branch checks below
    private static int cycleIndex = 1;
    private static int cycleCounter;
    // Counters used by the Facebook listener callbacks
    private static int listenerCycleIndex = 1;
    private static int listenerCycleCounter;
    /**
     * Null until the first loadAndShow that finds a container and gets past the AdView
     * constructor; from then on every later load reuses it.
     */
    private AdView adView;
    /**
     * Facebook placement id passed to the AdView constructor, separate from adConfig, whose
     * getId() is what goes into adParams.
     */
    private String placementId;
    private AdPlacement adConfig;
    private ViewGroup container;
    /**
     * Built once here and attached to the AdView this instance creates, so Facebook callbacks
     * route back to this object's listener and adParams.
     */
    private AdListener facebookListener;
    private BannerAdListener listener;
    /**
     * Per-instance event payload: loadAndShow fills placement id, width and height before its
     * first report, and the load callbacks report this same object, so their events carry those
     * values.
     */
    private AdParams adParams = new AdParams();

    public FacebookBannerAd(ViewGroup parentView, AdPlacement adConfig, String placementId, BannerAdListener listener) {
        this.listener = listener;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.container = parentView;
        // The callbacks read the constructor's parentView directly; it is the same reference
        // stored in container, so reports use that view's context.
        this.facebookListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                int i = listenerCycleCounter + 79;
                listenerCycleIndex = i % 128;
                boolean hasListener;
                if (i % 2 == 0) {
                    BannerAdListener current = FacebookBannerAd.listenerOf(FacebookBannerAd.this);
                    int i1 = 73 / 0;
                    hasListener = current != null;
                } else {
                    hasListener = FacebookBannerAd.listenerOf(FacebookBannerAd.this) != null;
                }
                if (hasListener) {
                    // A Facebook load error reaches the SDK only as code 2001; the error text is
                    // logged below and not passed on.
                    FacebookBannerAd.listenerOf(FacebookBannerAd.this).onADFail("2001");
                    int i2 = listenerCycleIndex;
                    int i3 = (i2 ^ 125) + ((i2 & 125) << 1);
                    listenerCycleCounter = i3 % 128;
                    int i4 = i3 % 2;
                }
                AdLog.log("facebook failed :" + error.getErrorMessage());
                int i5 = listenerCycleIndex + 75;
                listenerCycleCounter = i5 % 128;
                if (i5 % 2 != 0) {
                    int i6 = 52 / 0;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                int i = listenerCycleIndex;
                int i2 = ((i | 93) << 1) - (i ^ 93);
                listenerCycleCounter = i2 % 128;
                boolean hasListener;
                if (i2 % 2 != 0) {
                    BannerAdListener current = FacebookBannerAd.listenerOf(FacebookBannerAd.this);
                    int i1 = 64 / 0;
                    hasListener = current != null;
                } else {
                    hasListener = FacebookBannerAd.listenerOf(FacebookBannerAd.this) != null;
                }
                if (hasListener) {
                    // Ready is signalled before the two events are reported, so a listener
                    // reacting synchronously runs ahead of the reports.
                    FacebookBannerAd.listenerOf(FacebookBannerAd.this).onADReady();
                    int i3 = listenerCycleIndex;
                    int i4 = (i3 ^ 7) + ((i3 & 7) << 1);
                    listenerCycleCounter = i4 % 128;
                    int i5 = i4 % 2;
                }
                if (parentView != null) {
                    int i6 = listenerCycleIndex;
                    int i7 = ((i6 | 111) << 1) - (i6 ^ 111);
                    listenerCycleCounter = i7 % 128;
                    int i8 = i7 % 2;
                    // Each successful load reports two events with the same adParams, codes 0/4
                    // then 2/2. If parentView is null nothing is reported, but onADReady has still
                    // fired.
                    AdEventReporter.report(parentView.getContext(), FacebookBannerAd.adParamsOf(FacebookBannerAd.this), "0", "4");
                    AdEventReporter.report(parentView.getContext(), FacebookBannerAd.adParamsOf(FacebookBannerAd.this), "2", "2");
                    int i9 = listenerCycleCounter;
                    int i10 = (i9 ^ 109) + ((i9 & 109) << 1);
                    listenerCycleIndex = i10 % 128;
                    int i11 = i10 % 2;
                }
                int i12 = listenerCycleCounter + 112 - 1;
                listenerCycleIndex = i12 % 128;
                if (i12 % 2 == 0) {
                    int i13 = 87 / 0;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                int i = listenerCycleCounter + 47;
                listenerCycleIndex = i % 128;
                int i2 = i % 2;
                // A click is forwarded only when a listener was supplied, and no event is reported
                // for it.
                if (FacebookBannerAd.listenerOf(FacebookBannerAd.this) != null) {
                    int i3 = listenerCycleCounter;
                    int i4 = (i3 & 43) + (i3 | 43);
                    listenerCycleIndex = i4 % 128;
                    if (i4 % 2 != 0) {
                        FacebookBannerAd.listenerOf(FacebookBannerAd.this).onADClick();
                    } else {
                        FacebookBannerAd.listenerOf(FacebookBannerAd.this).onADClick();
                        int length = ((Object[]) null).length;
                    }
                    int i5 = listenerCycleIndex;
                    int i6 = ((i5 | 25) << 1) - (i5 ^ 25);
                    listenerCycleCounter = i6 % 128;
                    int i7 = i6 % 2;
                }
                int i8 = listenerCycleIndex;
                int i9 = (i8 & 107) + (i8 | 107);
                listenerCycleCounter = i9 % 128;
                if (i9 % 2 != 0) {
                    int i10 = 30 / 0;
                }
            }

            // Impression callbacks reach neither the BannerAdListener nor AdEventReporter.
            @Override
            public void onLoggingImpression(Ad ad) {
                int i = listenerCycleCounter;
                int i2 = ((i | 55) << 1) - (i ^ 55);
                listenerCycleIndex = i2 % 128;
                if (i2 % 2 != 0) {
                    return;
                }
                int i3 = 30 / 0;
            }
        };
    }

    /**
     * Lets the listener read the enclosing instance's adParams; it returns the live object, so
     * values set later by loadAndShow are visible here.
     */
    static AdParams adParamsOf(FacebookBannerAd banner) {
        int i = cycleIndex;
        int i2 = (i & 51) + (i | 51);
        cycleCounter = i2 % 128;
        int i3 = i2 % 2;
        AdParams adParams = banner.adParams;
        int i4 = cycleIndex;
        int i5 = (i4 & 35) + (i4 | 35);
        cycleCounter = i5 % 128;
        int i6 = i5 % 2;
        return adParams;
    }

    /**
     * Returns the enclosing instance's listener, which may be null; every caller in the listener
     * checks for null before invoking it.
     */
    static BannerAdListener listenerOf(FacebookBannerAd banner) {
        int i = cycleIndex;
        int i2 = (i & 23) + (i | 23);
        cycleCounter = i2 % 128;
        int i3 = i2 % 2;
        BannerAdListener bannerAdListener = banner.listener;
        int i4 = cycleCounter;
        int i5 = ((i4 | 73) << 1) - (i4 ^ 73);
        cycleIndex = i5 % 128;
        int i6 = i5 % 2;
        return bannerAdListener;
    }

    /**
     * Steps run in a fixed order: fill adParams, report the request event 2/1, create the view if
     * needed, then loadAd. The request event is reported on every call, even one that then ends
     * with 2011 or 2004.
     */
    @Override
    public void loadAndShow(Context context, int width, int height) {
        int i = cycleIndex;
        int i2 = ((i | 79) << 1) - (i ^ 79);
        cycleCounter = i2 % 128;
        int i3 = i2 % 2;
        // adParams is reused across calls, so each call overwrites the previous placement and
        // size.
        adParams.setPlacementId(this.adConfig.getId());
        adParams.setHeight(height);
        adParams.setWidth(width);
        AdEventReporter.report(context, adParams, "2", "1");
        // Only the first call that reaches the AdView constructor picks the AdSize. For example, a
        // first call with 320x100 gives BANNER_HEIGHT_90, and a later 320x50 call updates adParams
        // but keeps loading that 90-high view.
        if (this.adView == null) {
            int i4 = cycleIndex + 44 - 1;
            cycleCounter = i4 % 128;
            boolean hasContainer;
            if (i4 % 2 != 0) {
                ViewGroup current = this.container;
                ((FacebookBannerAd) null).superHashCode();
                hasContainer = current != null;
            } else {
                hasContainer = this.container != null;
            }
            // With no container there is nowhere to attach the view, so the call ends with 2011
            // and adView stays null; a later call tries creation again.
            if (!hasContainer) {
                int i5 = cycleIndex + 34 - 1;
                cycleCounter = i5 % 128;
                boolean hasListener;
                if (i5 % 2 == 0) {
                    hasListener = this.listener != null;
                } else {
                    BannerAdListener current = this.listener;
                    ((FacebookBannerAd) null).superHashCode();
                    hasListener = current != null;
                }
                if (hasListener) {
                    this.listener.onADFail("2011");
                }
                return;
            }
            try {
                // BANNER_HEIGHT_50 is the default for any width and height other than 320x100.
                AdSize adSize = AdSize.BANNER_HEIGHT_50;
                if (width == 320) {
                    int i6 = cycleCounter;
                    int i7 = ((i6 | 67) << 1) - (i6 ^ 67);
                    cycleIndex = i7 % 128;
                    if (i7 % 2 == 0 ? height == 37 : height == 50) {
                        adSize = AdSize.BANNER_HEIGHT_50;
                    }
                }
                if (width == 320) {
                    int i8 = cycleCounter;
                    int i9 = ((i8 | 75) << 1) - (i8 ^ 75);
                    cycleIndex = i9 % 128;
                    int i10 = i9 % 2;
                    if (height == 100) {
                        int i11 = cycleCounter;
                        int i12 = (i11 & 81) + (i11 | 81);
                        cycleIndex = i12 % 128;
                        int i13 = i12 % 2;
                        // Only 320x100 selects AdSize.BANNER_HEIGHT_90.
                        adSize = AdSize.BANNER_HEIGHT_90;
                        int i14 = cycleCounter + 105;
                        cycleIndex = i14 % 128;
                        int i15 = i14 % 2;
                    }
                }
                // The view is built with the container's application context, and the listener is
                // attached before loadAd runs below, so load results reach facebookListener.
                this.adView = new AdView(this.container.getContext().getApplicationContext(), this.placementId, adSize);
                this.adView.setAdListener(this.facebookListener);
                this.container.addView(this.adView);
                int i16 = cycleIndex;
                int i17 = (i16 & 71) + (i16 | 71);
                cycleCounter = i17 % 128;
                int i18 = i17 % 2;
            } catch (Exception e) {
                // Any exception while building or attaching the view ends the call with 2004. If
                // addView was what threw, adView is already set, so the next call skips creation
                // and loads that view.
                if (this.listener != null) {
                    this.listener.onADFail("2004");
                }
                return;
            }
        }
        if (this.adView != null) {
            int i19 = cycleIndex;
            int i20 = (i19 ^ 115) + ((i19 & 115) << 1);
            cycleCounter = i20 % 128;
            int i21 = i20 % 2;
            // Runs on every loadAndShow that has a view, including repeats, so each call asks the
            // same view to load again.
            this.adView.loadAd();
            int i22 = cycleIndex;
            int i23 = (i22 ^ 101) + ((i22 & 101) << 1);
            cycleCounter = i23 % 128;
            int i24 = i23 % 2;
        } else if (this.listener != null) {
            int i25 = cycleIndex + 114 - 1;
            cycleCounter = i25 % 128;
            if (i25 % 2 == 0) {
                this.listener.onADFail("2012");
            } else {
                this.listener.onADFail("2012");
                ((FacebookBannerAd) null).superHashCode();
            }
            int i26 = cycleCounter;
            int i27 = (i26 ^ 61) + ((i26 & 61) << 1);
            cycleIndex = i27 % 128;
            int i28 = i27 % 2;
        }
    }

    /**
     * Calls AdView.destroy when a view exists and does nothing otherwise; the field keeps its
     * reference and the view is not removed from the container.
     */
    @Override
    public void destroy() {
        int i = cycleCounter;
        int i2 = (i ^ 3) + ((i & 3) << 1);
        cycleIndex = i2 % 128;
        if (i2 % 2 == 0) {
            AdView current = this.adView;
            int i3 = 6 / 0;
            if (current == null) {
                return;
            }
        } else if (this.adView == null) {
            return;
        }
        this.adView.destroy();
        int i4 = cycleCounter;
        int i5 = (i4 & 71) + (i4 | 71);
        cycleIndex = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Returns Object's hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
