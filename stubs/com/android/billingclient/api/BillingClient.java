// Stand-in for Google Play Billing (not served here): a store where nothing gets paid; only a test fills owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Play Billing client without contacting Google Play. Setup reports OK at once,
 * and every feature is unsupported. Each product id gets a blank details entry. Purchase queries
 * and consume work only on owned, and no method here adds to owned. Every listener runs on the
 * caller's thread before the call returns, except the cancel posted by launchBillingFlow; Play
 * Billing answers its Async calls later.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2, OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>(); // paid, not yet consumed

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context c) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener l) {
            listener = l;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    public void startConnection(BillingClientStateListener l) {
        l.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); // it knows no feature
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : p.products) {
            list.add(new ProductDetails());
        }
        l.onProductDetailsResponse(result(BillingResponseCode.OK), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : p.skus) {
            list.add(new SkuDetails(sku));
        }
        l.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
    }

    // The buyer always backs out of the pay sheet.
    public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
        owned.removeIf(x -> x.getPurchaseToken().equals(p.token));
        l.onConsumeResponse(result(BillingResponseCode.OK), p.token);
    }
}
