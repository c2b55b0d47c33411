// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

/**
 * Receives the answer of {@link BillingClient#acknowledgePurchase}.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
