// Stand-in for com.android.billingclient.api.SkuDetailsParams of Google Play Billing 2.x/3.x (not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The products asked for by {@link BillingClient#querySkuDetailsAsync}.
 */
public final class SkuDetailsParams {

    /**
     * Readable only inside this package in this stub, unlike the public library class, whose
     * getSkusList() and getSkuType() return these values.
     */
    final List<String> skus;
    final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private List<String> skus;
        private String type;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skus = new ArrayList<>(skusList);
            return this;
        }

        /** One of the {@link BillingClient.SkuType} values. */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            if (type == null) {
                throw new IllegalArgumentException("SKU type must be set");
            }
            if (skus == null) {
                throw new IllegalArgumentException("SKU list must be set");
            }
            return new SkuDetailsParams(skus, type);
        }
    }
}
