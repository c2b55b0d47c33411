// Stand-in for com.android.billingclient.api.Purchase of Google Play Billing 2.x/3.x (the shape with getSku(),
// removed in 4.0; not served here).
package com.android.billingclient.api;

import java.util.List;

/**
 * One purchase of the device's account, as the store reported it at the time of the call. Later changes
 * (an acknowledgement) show only in purchases read again afterwards.
 */
public final class Purchase {

    /** Values of {@link #getPurchaseState()}. */
    public @interface PurchaseState {
        /**
         * The library also defines UNSPECIFIED_STATE = 0, which this stub lacks.
         */
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    Purchase(String sku, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** Read by the app's purchase logs. */
    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", state=" + purchaseState + ", acknowledged=" + acknowledged + "}";
    }

    /**
     * Answer of {@link BillingClient#queryPurchases}.
     */
    public static final class PurchasesResult {

        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        /** The purchases owned, or null when the client could not read them. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
