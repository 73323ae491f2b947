// Stand-in for Google Play Billing (not served here): a purchase read from its JSON.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the purchase JSON and its signature, and each getter reads one key of that JSON.
 */
public class Purchase {
    private final String originalJson, signature;
    private final JSONObject j;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        j = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return j.optString("orderId");
    }

    public String getPackageName() {
        return j.optString("packageName");
    }

    public String getPurchaseToken() {
        return j.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return j.optString("developerPayload");
    }

    public long getPurchaseTime() {
        return j.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return j.optInt("purchaseState");
    }

    public int getQuantity() {
        return j.optInt("quantity", 1);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(j.optString("productId"));
        return skus;
    }

    /**
     * Gives an object with empty ids even when the JSON has neither key, where Play Billing
     * returns null.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(j.optString("obfuscatedAccountId"), j.optString("obfuscatedProfileId"));
    }
}
