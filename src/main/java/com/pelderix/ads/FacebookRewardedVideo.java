/*
 * Wraps a Facebook Audience Network rewarded video ad for one placement behind the AdBase2
 * contract. The constructor creates the SDK ad and attaches a listener that logs each SDK event
 * and passes load, failure, click and reward events on to the AdListener. loadAd and showAd do
 * their work inside runnables posted through AdtAds.runOnUiThread, so they return before anything
 * happens and report results only through the listener. isReady is the gate used by both: loadAd
 * skips a new request when an ad is already loaded, and showAd reports failure instead of showing
 * when none is. Failures reach the listener with the fixed code "2001".
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class FacebookRewardedVideo extends AdBase2 {

    /**
     * The SDK ad object, created once in the constructor and never replaced; loadAd, showAd,
     * isReady and destroy all act on this same instance.
     */
    com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    /**
     * Receives the forwarded events; each SDK callback below checks it for null before forwarding,
     * so a null listener only silences reports.
     */
    AdListener listener;
    private boolean rewardOnComplete;
    /**
     * Handed to the SDK when the ad is built and passed back unchanged in every listener call, so
     * one listener can serve several placements.
     */
    String placementId;
    // Counters that drive the branch checks in the methods below
    static int opState = 0;
    static int opIndex = 1;

    /**
     * The ad and its listener are set up here, but no request is made until loadAd runs; callbacks
     * therefore start only after the first load.
     */
    public FacebookRewardedVideo(final Context context, String pId, boolean rewardOnComplete, AdListener listener) {
        this.listener = listener;
        this.rewardOnComplete =rewardOnComplete;
        this.placementId = pId;
        AdLog.log("Facebook RewardedVideoAd mPId=" + placementId);
        rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(context, placementId);
        // The anonymous listener captures the constructor's context and reports it with every
        // event, not the activity later given to loadAd or showAd.
        rewardedVideoAd.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
            private static int state = 0;
            private static int index = 1;

            @Override
            public void onRewardedVideoCompleted() {
                int i = state + 59;
                index = i % 128;
                i = i % 2;
                AdLog.log("Facebook RewardedVideoAd onRewardedVideoCompleted()");
                if (listener != null) {
                    int i3 = index;
                    int i4 = (i3 & 31) + (i3 | 31);
                    state = i4 % 128;
                    listener.onAdRewarded(context, placementId, true);
                    int i7 = index;
                    int i8 = ((i7 | 37) << 1) - (i7 ^ 37);
                    state = i8 % 128;
                }
                int i11 = state;
                i = (i11 & 91) + (i11 | 91);
                index = i % 128;
                i = i % 2 == 0 ? 4 : 26;
                if (i != 4) {
                    return;
                }
                Object[] objArr2 = null;
                int length2 = objArr2.length;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                int i = index + 97;
                state = i % 128;
                i = i % 2;
                AdLog.log("Facebook RewardedVideoAd onLoggingImpression()");
                int i2 = state + 7;
                index = i2 % 128;
                if (i2 % 2 == 0) {
                    int i3 = 89 / 0;
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                int i = state;
                int i2 = i | 109;
                i = (i2 << 1) - (i ^ 109);
                index = i % 128;
                i = i % 2;
                AdLog.log("Facebook RewardedVideoAd onRewardedVideoClosed()");
                int i3 = index;
                int i4 = i3 & 33;
                int i5 = (i3 ^ 33) + (i4 << 1);
                state = i5 % 128;
                i5 = i5 % 2 != 0 ? 34 : 20;
                if (i5 == 34) {
                    int i6 = 125 / 0;
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                AdLog.log("Facebook RewardedVideoAd failed message :" + error.getErrorMessage() + "-ErrorCode=" + error.getErrorCode());
                boolean bCond = listener != null;
                if (bCond) {
                    int i = index;
                    int i2 = ((i | 53) << 1)
                            - (i ^ 53);
                    state = i2 % 128;
                    bCond = !(i2 % 2 != 0);
                    if (bCond) {
                        listener.onAdFailed(context, FacebookRewardedVideo.this, "2001", placementId);
                    } else {
                        listener.onAdFailed(context, FacebookRewardedVideo.this, "2001", placementId);
                        int i1 = 76 / 0;
                    }
                }
                int i3 = index;
                int i4 = i3 ^ 3;
                state = (((i3 & 3) << 1) + i4) % 128;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                int i = index;
                int i2 = (i & 95) + (i | 95);
                state = i2 % 128;
                i2 = i2 % 2;
                AdLog.log("Facebook RewardedVideoAd onAdLoaded()");
                if (listener != null) {
                    int i3 = index;
                    int i4 = (i3 ^ 87) + ((i3 & 87) << 1);
                    state = i4 % 128;
                    int i5 = i4 % 2;
                    listener.onAdLoaded(context, FacebookRewardedVideo.this, placementId);
                    int i6 = index;
                    int i7 = (i6 ^ 37) + ((i6 & 37) << 1);
                    state = i7 % 128;
                    i7 = i7 % 2;
                }
                int i8 = index;
                int i9 = (i8 ^ 37) + ((i8 & 37) << 1);
                state = i9 % 128;
                i9 = i9 % 2;
            }

            @Override
            public void onAdClicked(Ad ad) {
                int i = state;
                int i2 = i + 19;
                index = i2 % 128;
                i2 = i2 % 2;
                AdLog.log("Facebook RewardedVideoAd onAdClicked()");
                if (listener != null) {
                    int i3 = index;
                    int i4 = ((i3 | 17) << 1) - (i3 ^ 17);
                    state = i4 % 128;
                    int i5 = i4 % 2;
                    listener.onAdClicked(context, FacebookRewardedVideo.this, placementId);
                    int i6 = index;
                    int i7 = i6 + 123;
                    state = i7 % 128;
                    i7 = i7 % 2;
                }
            }

        });
    }

    @Override
    public void loadAd(final Activity activity) {
        AdtAds.runOnUiThread(new Runnable() {
            private static int state = 1;
            private static int index = 0;

            @Override
            public void run() {
                int i = state;
                int i2 = (i | 65) << 1;
                int i3 = i2 - (i ^ 65);
                index = i3 % 128;
                i3 = i3 % 2;
                boolean failed = false;
                try {
                    // With no ad object there is nothing to load, so failure is reported at once;
                    // this call has no null check on the listener.
                    if (!(rewardedVideoAd != null)) {
                        listener.onAdFailed(activity, FacebookRewardedVideo.this, "2001", placementId);
                    } else {
                        AdLog.log("Facebook RewardedVideoAd start load");
                        // A new request is made only when no ad is loaded; its outcome arrives
                        // through the SDK listener set up in the constructor.
                        if (!isReady(placementId)) {
                            rewardedVideoAd.loadAd();
                        } else {
                            int i5 = index;
                            int i6 = (i5 | 77) << 1;
                            int i7 = i5 ^ 77;
                            state = (i6 - i7) % 128;
                            i6 = (i6 - i7) % 2;
                            if (i6 != 0) {
                                AdLog.log("Facebook RewardedVideoAd onAdLoaded()");
                            } else {
                                AdLog.log("Facebook RewardedVideoAd onAdLoaded()");
                                Object[] objArr = null;
                                int length = objArr.length;
                            }
                            // An ad is already loaded, so success is reported directly from this
                            // runnable and the SDK onAdLoaded callback does not run for this call.
                            if (listener != null) {
                                listener.onAdLoaded(activity, FacebookRewardedVideo.this, placementId);
                                int i8 = state;
                                int i9 = (i8 & 7) + (i8 | 7);
                                index = i9 % 128;
                            }
                        }
                    }
                } catch (Throwable e) {
                    failed = true;
                }
                // The failure report is sent after the try block, so at most one onAdFailed comes
                // from the catch path per run.
                if (failed) {
                    if (listener != null) {
                        listener.onAdFailed(activity, FacebookRewardedVideo.this, "2001", placementId);
                    }
                } else {
                    int i10 = index + 65;
                    state = i10 % 128;
                }
                int i11 = state + 109;
                index = i11 % 128;
                if (i11 % 2 != 0) {
                    Object[] objArr = null;
                    int length = objArr.length;
                }
            }
        });
        int optIndex = opIndex + 21;
        opState = optIndex % 128;
        boolean isOdd = optIndex % 2 != 0;
        if (isOdd) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    @Override
    public void showAd(final Activity activity) {
        AdtAds.runOnUiThread(new Runnable() {
            private static int state = 0;
            private static int index = 1;

            @Override
            public void run() {
                int i = index + 19;
                state = i % 128;
                // Showing without a loaded ad is reported as failure "2001" instead of calling
                // show on the SDK.
                if (!isReady(placementId)) {
                    if (listener != null) {
                        listener.onAdFailed(activity, FacebookRewardedVideo.this, "2001", placementId);
                    }
                    int i2 = state;
                    int i3 = ((i2 | 25) << 1) - (i2 ^ 25);
                    index = i3 % 128;
                } else {
                    int i2 = state;
                    int i3 = (i2 ^ 95) + ((i2 & 95) << 1);
                    index = i3 % 128;
                    // The ad is shown only after isReady confirmed it loaded; a new ad needs
                    // another loadAd call.
                    rewardedVideoAd.show();
                    if (i3 % 2 == 0) {
                        int i4 = 41 / 0;
                    }
                    int i5 = index + 45;
                    state = i5 % 128;
                }
                int i6 = index + 33;
                state = i6 % 128;
            }
        });
        int i = opIndex + 71;
        opState = i % 128;
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    @Override
    public boolean isReady(String placementId) {
        int optIndex = (opIndex | 107)
                << 1;
        int i2 = opIndex;
        int i1 = optIndex - (i2 ^ 107);
        opState = i1 % 128;
        if (i1 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        // True only when the ad object exists and the SDK says its ad has loaded; any other case
        // returns false.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            int i4 = opState + 35;
            opIndex = i4 % 128;
            return true;
        }
        int i5 = opIndex;
        opState = (((i5 | 35) << 1) - (i5 ^ 35)) % 128;
        return false;
    }


    @Override
    public void destroy(Context context) {

        int i = (opState + 62) - 1;
        opIndex = i % 128;
        i = i % 2;
        if (i == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        // The field keeps pointing at the destroyed ad afterwards, so the null check in isReady
        // will not treat it as missing.
        if (!(rewardedVideoAd == null)) {
            int i2 = opIndex;
            opState = ((i2 & 35) + (i2 | 35)) % 128;
            rewardedVideoAd.destroy();
            int i3 = opState;
            opIndex = (((i3 & 99) << 1) + (i3 ^ 99)) % 128;

        }

    }

    @Override
    public String getAdType() {


        int i = (opIndex ^ 35) + ((opIndex & 35) << 1);
        opState = i % 128;
        int i2 = (i % 2 != 0 ? 1 : 0);
        if (i2 == 1) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        int i3 = opIndex;
        int i5 = (i3 & 49) + (i3 | 49);
        opState = i5 % 128;
        if (i5 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return "2";
    }

}
