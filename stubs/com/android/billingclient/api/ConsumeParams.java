// Stand-in for Google Play Billing (not served here): the purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseToken(String t) {
            p.token = t;
            return this;
        }

        public ConsumeParams build() {
            return p;
        }
    }
}
