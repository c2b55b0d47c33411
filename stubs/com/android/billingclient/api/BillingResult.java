// Stand-in for com.android.billingclient.api.BillingResult of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

/**
 * Outcome of a billing call; only the response code is read by the app.
 */
public final class BillingResult {

    /**
     * Holds only the response code; the library's BillingResult also carries a debug message,
     * which this stub lacks.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** One of the {@link BillingClient.BillingResponseCode} values. */
    public int getResponseCode() {
        return responseCode;
    }
}
