// Stand-in for com.google.android.gms.ads.reward.RewardItem of Google Mobile Ads 19.x and older (not served here).
package com.google.android.gms.ads.reward;

/**
 * The reward a rewarded video pays out. The app reads nothing from it: receiving it is the reward.
 */
public interface RewardItem {
}
