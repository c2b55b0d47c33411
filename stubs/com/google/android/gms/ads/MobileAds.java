// Stand-in for com.google.android.gms.ads.MobileAds of Google Mobile Ads 19.x and older (not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Entry point of the ads SDK.
 */
public final class MobileAds {

    private static final String TAG = "MobileAds";

    private static Context rewardedVideoAdApp;
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** Starts the SDK for the given AdMob application id; the placeholder ads need nothing more. */
    public static void initialize(Context context, String applicationCode) {
        // Only logs; unlike the SDK, nothing is started and the id is never checked.
        Log.i(TAG, "Initialized with " + applicationCode);
    }

    /** The one rewarded video ad of the application. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context app = context.getApplicationContext();
        if (rewardedVideoAd == null || rewardedVideoAdApp != app) {
            rewardedVideoAdApp = app;
            rewardedVideoAd = new PlaceholderRewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
