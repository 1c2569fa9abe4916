/*
 * Builds ad objects for banner, native, interstitial, interactive and video slots behind one
 * instance created when the class loads. Each create method first resolves its ad ID to a
 * placement through AdEventReporter; when none is found it reports code "2003" to the listener and
 * returns null, so callers must handle a null result. Banner creation goes further: it reads the
 * placement's provider info to pick a provider-specific banner and falls back to TimingBannerAd
 * otherwise. Every public method also rewrites the shared static counter and seed through sums
 * modulo 128.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;

public class AdEventFactory {
    // Counters mixed on every call; whether a value is odd or even picks one of two branches below.
    private static int counter = 1;
    /**
     * Created during class initialization; getInstance hands back this same object on every call.
     */
    private static final AdEventFactory instance = new AdEventFactory();
    private static int seed;

    static {
        // (a & b) + (a | b) equals a + b, so with counter 1 this is 1 + 83 = 84 and seed starts at
        // 84. The same identity, and its twin ((a | b) << 1) - (a ^ b), recurs below; every
        // operand is non-negative, so each % 128 result stays in 0..127.
        int i = (counter & 0x53) + (counter | 0x53);
        seed = i % 128;
    }

    public static AdEventFactory getInstance() {
        // With seed 84 this gives counter 89, which the next assignment at once replaces with (84
        // + 101) % 128 = 57.
        int i = (seed & 5) + (seed | 5);
        counter = i % 128;
        int i3 = seed + 102 - 1;
        counter = i3 % 128;
        return instance;
    }

    public IBannerEvent createBannerAd(ViewGroup container, String adID, BannerAdListener listener) {
        Context context = container.getContext();
        // A null placement means the ad ID has no configured placement for this context.
        AdPlacement adPlacement = AdEventReporter.getPlacement(context, adID);
        // On both parity branches the listener receives failure code "2003" and the caller gets
        // null.
        if (adPlacement == null) {
            int i = (counter & 0x3d) + (counter | 0x3d);
            seed = i % 128;
            if (i % 2 != 0) {
                listener.onADFail("2003");
                int quotient = 98 / 0;
                return null;
            }
            listener.onADFail("2003");
            return null;
        }
        // Without provider info, selection is skipped and control goes straight to the default
        // TimingBannerAd.
        AdPlacementInfo adPlacementInfo = AdEventReporter.getPlacementInfo(context, adPlacement);
        if (adPlacementInfo != null) {
            String providerId = adPlacementInfo.getProviderId();
            AdLog.debug(String.format("mplacement name : %s", providerId));
            int providerIndex = -1;
            // Switching on hashCode and then confirming with equals maps the one-character IDs
            // "1", "2" and "8" (hash codes 49, 50 and 56, their char values) to indexes 0, 1 and
            // 2; any other ID keeps -1 and reaches the default.
            switch (providerId.hashCode()) {
                case 49:
                    if (providerId.equals("1")) {
                        int i = (counter & 0x7b) + (counter | 0x7b);
                        seed = i % 128;
                        providerIndex = 0;
                    }
                    break;
                case 50:
                    if (providerId.equals("2")) {
                        int i = seed + 34 - 1;
                        counter = i % 128;
                        providerIndex = 1;
                    }
                    break;
                case 56:
                    if (providerId.equals("8")) {
                        providerIndex = 2;
                    }
                    break;
                default:
                    break;
            }
            // A recognised provider still has to pass AdPlacementValidator.isSupported; if it
            // fails, the break drops through to the default banner below.
            switch (providerIndex) {
                case 0:
                    if (AdPlacementValidator.isSupported(providerId)) {
                        // Provider banners get the placement's provider config as well as the
                        // container, placement and listener.
                        BannerAdProvider bannerAd = new BannerAdProvider(container, adPlacement, adPlacementInfo.getConfig(), listener);
                        int i = seed + 109;
                        counter = i % 128;
                        return bannerAd;
                    }
                    break;
                case 1:
                    if (AdPlacementValidator.isSupported(providerId)) {
                        return new FacebookBannerAd(container, adPlacement, adPlacementInfo.getConfig(), listener);
                    }
                    break;
                case 2:
                    if (AdPlacementValidator.isSupported(providerId)) {
                        BannerAdFallbackProvider bannerAd = new BannerAdFallbackProvider(container, adPlacement, adPlacementInfo.getConfig(), listener);
                        int i = seed + 2 - 1;
                        counter = i % 128;
                        return bannerAd;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached for missing provider info, unknown provider IDs and unsupported providers; this
        // banner is built without any provider config.
        AdLog.debug("mplacement name : adtiming");
        TimingBannerAd timingBannerAd = new TimingBannerAd(container, adPlacement, listener);
        int i = seed + 7;
        counter = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
            return timingBannerAd;
        }
        return timingBannerAd;
    }

    public INativeEvent createNativeAd(Context context, String adID, NativeAdListener listener) {
        // The same "2003"-and-null contract as banners applies here; a found placement always
        // yields an AdEventCallback.
        int i = seed + 50 - 1;
        counter = i % 128;
        AdPlacement adPlacement;
        if (i % 2 != 0) {
            adPlacement = AdEventReporter.getPlacement(context, adID);
        } else {
            adPlacement = AdEventReporter.getPlacement(context, adID);
            int length = ((Object[]) null).length;
        }
        if (adPlacement == null) {
            int i3 = (seed & 0x55) + (seed | 0x55);
            counter = i3 % 128;
            if (i3 % 2 != 0) {
                listener.onADFail("2003");
            } else {
                listener.onADFail("2003");
                int quotient = 69 / 0;
            }
            return null;
        }
        AdEventCallback nativeAd = new AdEventCallback(context, adPlacement, listener);
        int i4 = ((counter | 0x43) << 1) - (counter ^ 0x43);
        seed = i4 % 128;
        if (i4 % 2 == 0) {
            return nativeAd;
        }
        ((AdEventFactory) null).superHashCode();
        return nativeAd;
    }

    public IInterstitialEvent createInterstitialAd(Context context, String adid, InterstitialAdListener adListener) {
        int i = seed + 58 - 1;
        counter = i % 128;
        // Interstitials have no provider choice: any found placement produces an AdCallback.
        AdPlacement placement = AdEventReporter.getPlacement(context, adid);
        if (placement == null) {
            int i3 = (counter & 0xd) + (counter | 0xd);
            seed = i3 % 128;
            if (i3 % 2 != 0) {
                adListener.onADFail("2003");
                int quotient = 61 / 0;
            } else {
                adListener.onADFail("2003");
            }
            return null;
        }
        AdCallback interstitialAd = new AdCallback(context, placement, adListener);
        int i5 = ((counter | 0x23) << 1) - (counter ^ 0x23);
        seed = i5 % 128;
        return interstitialAd;
    }

    /**
     * Takes no ad ID, placement or listener; the result comes straight from
     * AdListener.getInstance().
     */
    public IVideoEvent getVideoAd() {
        int i = seed + 30 - 1;
        counter = i % 128;
        AdListener videoAd;
        if (i % 2 != 0) {
            videoAd = AdListener.getInstance();
        } else {
            videoAd = AdListener.getInstance();
            int length = ((Object[]) null).length;
        }
        return videoAd;
    }

    public IInteractiveEvent createInteractiveAd(Context context, String placementId, InteractiveAdListener listener) {
        int i = (seed & 0x4b) + (seed | 0x4b);
        counter = i % 128;
        // A found placement yields a HouseRequest; otherwise the listener gets "2003" and the
        // caller null.
        AdPlacement placement = AdEventReporter.getPlacement(context, placementId);
        if (placement != null) {
            HouseRequest request = new HouseRequest(context, placement, listener);
            i = ((seed | 0x67) << 1) - (seed ^ 0x67);
            counter = i % 128;
            return request;
        }
        i = counter + 50 - 1;
        seed = i % 128;
        listener.onADFail("2003");
        i = (seed & 3) + (seed | 3);
        counter = i % 128;
        return null;
    }

    /**
     * Calls Object.hashCode through super, giving the identity hash of this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
