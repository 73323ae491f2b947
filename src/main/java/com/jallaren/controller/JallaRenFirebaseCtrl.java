/*
 * Sends purchase and custom events to Firebase Analytics. The purchase event reads the currency,
 * order id, product id, pay type and pay time from the shared JallaRenStatus, and unlike the
 * AppsFlyer event it carries no first-pay flag. The params helper is also used by the Facebook
 * controller.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallaren.model.JallaRenStatus;

import java.util.Iterator;

import org.json.JSONObject;

public class JallaRenFirebaseCtrl {
    private static JallaRenFirebaseCtrl ctrl;

    public static JallaRenFirebaseCtrl instance() {
        if (ctrl == null) {
            ctrl = new JallaRenFirebaseCtrl();
        }
        return ctrl;
    }

    public void firebaseEventPay(Activity ac, String price) {
        JallaRenStatus s = JallaRenStatus.instance();
        Bundle b = new Bundle();
        b.putString("value", price);
        b.putString("currency", s.orderCurrency);
        b.putString("transaction_id", s.orderId);
        b.putString("item_id", s.productId);
        b.putString("payment_type", s.payType);
        b.putString("pay_time", s.payTime);
        FirebaseAnalytics.getInstance(ac).logEvent("purchase", b);
    }

    public void firebaseZdyEvent(Activity ac, JSONObject event) {
        FirebaseAnalytics.getInstance(ac).logEvent(event.optString("event_name"), params(event));
    }

    // The event's values: every key but event_name.
    static Bundle params(JSONObject event) {
        Bundle b = new Bundle();
        for (Iterator<String> it = event.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("event_name")) {
                // optString turns every value into text, so the number 5 becomes "5" and a nested
                // object becomes its JSON text.
                b.putString(k, event.optString(k));
            }
        }
        return b;
    }
}
