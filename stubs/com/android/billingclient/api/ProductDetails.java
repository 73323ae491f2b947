// Stand-in for Google Play Billing (not served here): a product's details (nothing here reads them).
package com.android.billingclient.api;

public class ProductDetails {
}
