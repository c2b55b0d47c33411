// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads 19.x and older (not served here).
package com.google.android.gms.ads;

/**
 * Events of an {@link InterstitialAd}; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
