// Stand-in for Google Play Billing (not served here): the products asked for.
package com.android.billingclient.api;

import java.util.List;

/**
 * Keeps the product list and each product id, but setProductType drops the type, which Play
 * Billing's builder keeps.
 */
public class QueryProductDetailsParams {
    List<Product> products;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams p = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> l) {
            p.products = l;
            return this;
        }

        public QueryProductDetailsParams build() {
            return p;
        }
    }

    public static class Product {
        String id;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product p = new Product();

            public Builder setProductId(String id) {
                p.id = id;
                return this;
            }

            public Builder setProductType(String type) {
                return this;
            }

            public Product build() {
                return p;
            }
        }
    }
}
