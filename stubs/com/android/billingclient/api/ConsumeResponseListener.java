// Stand-in for com.android.billingclient.api.ConsumeResponseListener of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

/**
 * Receives the answer of a consumption. The app implements it but never consumes anything.
 */
public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
