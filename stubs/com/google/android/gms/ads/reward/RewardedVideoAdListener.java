// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAdListener of Google Mobile Ads 19.x and older
// (removed in 20.0; not served here).
package com.google.android.gms.ads.reward;

/**
 * Events of a {@link RewardedVideoAd}.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
