// Stand-in for the Adjust SDK (not served here): trackEvent only logs the event.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "event " + event.getEventToken()
                + (event.getCurrency() == null ? "" : " revenue " + event.getRevenue() + " " + event.getCurrency()));
    }
}
