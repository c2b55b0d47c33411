package com.ixdevan.masterrubismind.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixdevan.masterrubismind.R;

/**
 * The one rewarded video shared by every screen. Each screen makes itself the listener when it
 * resumes, so the video's callbacks always reach the screen in front.
 */
public class MyRewardedVideo {

    private static MyRewardedVideo instance;

    /**
     * The application context, so the shared instance never holds on to a finished activity.
     */
    private final Context context;

    /**
     * Created with the instance, so getmRewardedVideoAd never returns null.
     */
    private final RewardedVideoAd mRewardedVideoAd;

    private MyRewardedVideo(Context context) {
        // Some contexts have no application context; the given one is kept then, so the field is
        // never null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
    }

    /**
     * Any context works; only its application context is kept. A new application (only seen when
     * a host runs several in one process) gets a new instance.
     */
    public static synchronized MyRewardedVideo getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: each call from the same application gets the same object and the
        // same RewardedVideoAd.
        if (instance == null || instance.context != app) {
            instance = new MyRewardedVideo(context);
        }
        return instance;
    }

    public RewardedVideoAd getmRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    /**
     * Replaces the previous listener: only the last screen that called it gets the callbacks.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mRewardedVideoAd.setRewardedVideoAdListener(listener);
    }

    /**
     * Requests a video on the hint ad unit; the listener's onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad reports the result.
     */
    public void loadRewardedVideoAd() {
        // Each load sends a fresh, empty AdRequest for the unit id kept in the pub_id_clue string.
        mRewardedVideoAd.loadAd(context.getString(R.string.pub_id_clue), new AdRequest.Builder().build());
    }
}
