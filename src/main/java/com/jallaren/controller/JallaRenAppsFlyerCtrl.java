/*
 * Sends purchase and custom events to AppsFlyer. The purchase event takes its revenue from the
 * argument, and its currency, order id, product id and first-pay flag from the shared
 * JallaRenStatus, so that status must already hold the order being reported.
 */
package com.jallaren.controller;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.jallaren.model.JallaRenStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JallaRenAppsFlyerCtrl {
    private static JallaRenAppsFlyerCtrl ctrl;

    public static JallaRenAppsFlyerCtrl instance() {
        if (ctrl == null) {
            ctrl = new JallaRenAppsFlyerCtrl();
        }
        return ctrl;
    }

    public void afEventPay(Activity ac, String price) {
        JallaRenStatus s = JallaRenStatus.instance();
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", price);
        values.put("af_currency", s.orderCurrency);
        values.put("af_order_id", s.orderId);
        values.put("af_content_id", s.productId);
        values.put("first_pay", s.firstPay);
        AppsFlyerLib.getInstance().logEvent(ac, "af_purchase", values);
    }

    // event_name names the event, the other keys are its values.
    public void afZdyEvent(Activity ac, JSONObject event) {
        Map<String, Object> values = new HashMap<>();
        for (Iterator<String> it = event.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("event_name")) {
                // opt keeps each value's JSON type, so {"event_name":"level_up","level":5} logs
                // level_up with level as the number 5. A missing event_name gives an empty event
                // name.
                values.put(k, event.opt(k));
            }
        }
        AppsFlyerLib.getInstance().logEvent(ac, event.optString("event_name"), values);
    }
}
