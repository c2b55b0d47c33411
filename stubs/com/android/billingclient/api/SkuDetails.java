// Stand-in for com.android.billingclient.api.SkuDetails of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

/**
 * A product as the store describes it. The app only passes it on to {@link BillingFlowParams}.
 */
public final class SkuDetails {

    final String sku;
    final String type;

    /**
     * Has no getters, unlike the library's SkuDetails, which gives getSku() and getPrice().
     */
    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
