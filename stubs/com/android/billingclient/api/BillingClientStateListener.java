// Stand-in for com.android.billingclient.api.BillingClientStateListener of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

/**
 * Told when the connection started by {@link BillingClient#startConnection} is set up or lost.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
