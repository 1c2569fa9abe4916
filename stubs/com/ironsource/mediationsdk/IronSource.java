/*
 * Stand-in for the IronSource mediation SDK (an ad service, not rebuilt). It keeps which ad units
 * were initialised and with which app key, the listeners, the settings it was given and the state
 * of each ad; the ad itself is never fetched, and the activity's resume and pause change nothing. Listener calls are posted to the main looper as the
 * SDK delivers them on a device. The placements are the ones this stand-in serves.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    static final Map<String, Placement> REWARDED_PLACEMENTS = new LinkedHashMap<String, Placement>();
    static final Map<String, Placement> INTERSTITIAL_PLACEMENTS = new LinkedHashMap<String, Placement>();

    static {
        // The first of each is the default placement.
        REWARDED_PLACEMENTS.put("DefaultRewardedVideo", new Placement(0, "DefaultRewardedVideo", "Virtual Item", 1));
        REWARDED_PLACEMENTS.put("Home_Screen", new Placement(1, "Home_Screen", "Coins", 10));
        INTERSTITIAL_PLACEMENTS.put("DefaultInterstitial", new Placement(0, "DefaultInterstitial", "", 0));
        INTERSTITIAL_PLACEMENTS.put("Level_Complete", new Placement(1, "Level_Complete", "", 0));
    }

    private static final Set<AD_UNIT> initUnits = EnumSet.noneOf(AD_UNIT.class);
    private static String appKey;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static boolean adaptersDebug;
    private static boolean trackNetworkState;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
        for (AD_UNIT unit : units) {
            initUnits.add(unit);
            // Available at once; IronSource reports availability only after it loads an ad.
            if (unit == AD_UNIT.REWARDED_VIDEO && !rewardedVideoAvailable)
                setRewardedVideoAvailable(true);
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    public static boolean isAdaptersDebug() {
        return adaptersDebug;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    public static boolean isTrackingNetworkState() {
        return trackNetworkState;
    }

    // Rewarded video

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static Placement getRewardedVideoPlacementInfo(String placementName) {
        return placementName == null ? null : REWARDED_PLACEMENTS.get(placementName);
    }

    private static void setRewardedVideoAvailable(final boolean available) {
        rewardedVideoAvailable = available;
        post(new Runnable() {
            public void run() {
                if (rewardedVideoListener != null)
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
            }
        });
    }

    /** Shows the named placement, or the default one for null or a name this SDK does not serve. */
    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) {
            final IronSourceError error = initUnits.contains(AD_UNIT.REWARDED_VIDEO)
                    ? new IronSourceError(509, "Show Fail - No ads to show")
                    : new IronSourceError(508, "Init has not been called for REWARDED_VIDEO");
            post(new Runnable() {
                public void run() {
                    if (rewardedVideoListener != null)
                        rewardedVideoListener.onRewardedVideoAdShowFailed(error);
                }
            });
            return;
        }
        Placement found = getRewardedVideoPlacementInfo(placementName);
        final Placement placement = found != null ? found : REWARDED_PLACEMENTS.values().iterator().next();
        post(new Runnable() {
            public void run() {
                if (rewardedVideoListener != null)
                    rewardedVideoListener.onRewardedVideoAdOpened();
            }
        });
        // Availability is true again before this returns; IronSource waits for a new ad to load.
        setRewardedVideoAvailable(false);
        post(new Runnable() {
            public void run() {
                RewardedVideoListener l = rewardedVideoListener;
                if (l == null)
                    return;
                l.onRewardedVideoAdStarted();
                l.onRewardedVideoAdEnded();
                l.onRewardedVideoAdRewarded(placement);
                l.onRewardedVideoAdClosed();
            }
        });
        // The next video is ready once this one is closed.
        setRewardedVideoAvailable(true);
    }

    // Interstitial

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** The stand-in's interstitials give no reward, so this listener is never told anything. */
    public static void setRewardedInterstitialListener(RewardedInterstitialListener listener) {
    }

    public static void loadInterstitial() {
        final boolean ok = initUnits.contains(AD_UNIT.INTERSTITIAL);
        if (ok)
            interstitialReady = true;
        post(new Runnable() {
            public void run() {
                if (interstitialListener == null)
                    return;
                if (ok)
                    interstitialListener.onInterstitialAdReady();
                else
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "Init has not been called for INTERSTITIAL"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** The interstitial placement of that name, or null for a name this SDK does not serve. */
    public static Placement getInterstitialPlacementInfo(String placementName) {
        return placementName == null ? null : INTERSTITIAL_PLACEMENTS.get(placementName);
    }

    public static void showInterstitial(String placementName) {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(new Runnable() {
            public void run() {
                InterstitialListener l = interstitialListener;
                if (l == null)
                    return;
                if (!ready) {
                    l.onInterstitialAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
                    return;
                }
                l.onInterstitialAdOpened();
                l.onInterstitialAdShowSucceeded();
                l.onInterstitialAdClosed();
            }
        });
    }

    // Banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, null);
    }

    /** Any placement name loads the one banner this stand-in serves. */
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        banner.load(initUnits.contains(AD_UNIT.BANNER));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }
}
