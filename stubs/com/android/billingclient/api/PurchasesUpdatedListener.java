// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

import java.util.List;

/**
 * Receives the end of every purchase flow; the list is null when nothing was bought.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
