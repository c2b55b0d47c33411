// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

import java.util.List;

/**
 * Receives the answer of {@link BillingClient#querySkuDetailsAsync}.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
