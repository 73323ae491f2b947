/*
 * Sends Adjust tracking events, plain or with revenue, through a lazily created shared instance.
 */
package com.gartavia.models;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class JuHeAdjustCtrl {
    private static JuHeAdjustCtrl instance;

    public static JuHeAdjustCtrl instance() {
        if (instance == null) {
            instance = new JuHeAdjustCtrl();
        }
        return instance;
    }

    /**
     * ctx is not used; the token alone names the Adjust event.
     */
    public void pushAdjustEvent(Context ctx, String token) {
        Adjust.trackEvent(new AdjustEvent(token));
    }

    public void pushAdjustRevenueEvent(Context ctx, String token, String amount, String currency) {
        AdjustEvent event = new AdjustEvent(token);
        // amount must parse as a double, for example "4.99" with currency "USD"; other text throws
        // NumberFormatException.
        event.setRevenue(Double.parseDouble(amount), currency);
        Adjust.trackEvent(event);
    }
}
