// Stand-in for Google Play Billing (not served here): what to buy (the stand-in never sells it).
package com.android.billingclient.api;

import java.util.List;

/**
 * Builds empty params: every setter ignores its argument and build returns a new object holding
 * nothing, while Play Billing's params keep what was set.
 */
public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> l) {
            return this;
        }

        public Builder setSkuDetails(SkuDetails d) {
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            public Builder setProductDetails(ProductDetails d) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
