// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd of Google Mobile Ads 19.x and older (removed in
// 20.0; not served here).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * The application's rewarded video ad, obtained from MobileAds.getRewardedVideoAdInstance(Context).
 */
public interface RewardedVideoAd {

    /**
     * The library's interface also has pause, resume and destroy, which this stub lacks.
     */
    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    /** Shows the loaded video; does nothing when none is loaded. */
    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
