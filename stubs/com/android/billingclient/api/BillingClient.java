// Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing 2.x/3.x (not served here).
// There is no store and no way to pay on this host: every purchase flow ends unpaid (USER_CANCELED) unless a
// test has recorded a purchase itself with recordPurchaseForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Client of the store. Answers come back on the main thread, after the call has returned, as with the
 * real library.
 */
public final class BillingClient {

    private static final String TAG = "BillingClient";

    /** Values of {@link BillingResult#getResponseCode()}. */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public @interface SkuType {
        String INAPP = "inapp";
    }

    /**
     * Purchases of the device's account. They are shared by every client, like the store's own cache, and
     * start empty: only {@link #recordPurchaseForTest(String)} adds one.
     */
    private static final List<Purchase> purchases = new ArrayList<>();
    /** Tokens of recorded purchases that no purchase flow has delivered yet. */
    private static final Set<String> undelivered = new HashSet<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test hook: the account buys {@code sku}. The purchase is PURCHASED and not yet acknowledged; it is
     * listed by {@link #queryPurchases(String)} from now on and delivered by the next purchase flow started
     * for the same product.
     */
    public static void recordPurchaseForTest(String sku) {
        synchronized (purchases) {
            Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED, false);
            purchases.add(purchase);
            undelivered.add(purchase.getPurchaseToken());
        }
    }

    /** Test hook: forgets every purchase, so the account owns nothing again. */
    public static void clearPurchasesForTest() {
        synchronized (purchases) {
            purchases.clear();
            undelivered.clear();
        }
    }

    /**
     * Connects to the store. The setup result reaches the listener on the main thread.
     */
    public void startConnection(final BillingClientStateListener listener) {
        // Setup always succeeds here; the real client can report the store as unavailable.
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Describes every product asked for, with the type asked for.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
                }
            });
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        // Every product asked for is described here, even one the store would not know; the real
        // client returns only existing products.
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * Starts the purchase flow. Nobody can pay here, so the flow ends with USER_CANCELED and no purchase,
     * unless a test recorded a purchase of this product that no flow has delivered yet: that purchase is
     * delivered with OK. A product already owned and delivered answers ITEM_ALREADY_OWNED. The outcome
     * reaches the PurchasesUpdatedListener on the main thread; the returned result only says whether the
     * flow could start.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.skuDetails.sku;
        int code = BillingResponseCode.USER_CANCELED;
        List<Purchase> delivered = null;
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (!purchase.getSku().equals(sku)) {
                    continue;
                }
                if (undelivered.remove(purchase.getPurchaseToken())) {
                    code = BillingResponseCode.OK;
                    delivered = Collections.singletonList(purchase);
                    break;
                }
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        Log.i(TAG, "Purchase flow for " + sku + " ended with code " + code);
        final BillingResult result = new BillingResult(code);
        final List<Purchase> list = delivered;
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, list);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Reads the purchases owned for the type, synchronously. The list is null when not connected.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        synchronized (purchases) {
            return new Purchase.PurchasesResult(new ArrayList<>(purchases));
        }
    }

    /**
     * Marks the purchase with this token acknowledged; purchases read afterwards show it.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            synchronized (purchases) {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        purchases.set(i, new Purchase(purchase.getSku(), purchase.getPurchaseToken(),
                                purchase.getPurchaseState(), true));
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This stub builds without a listener and without enablePendingPurchases; the real builder
         * throws IllegalArgumentException when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
