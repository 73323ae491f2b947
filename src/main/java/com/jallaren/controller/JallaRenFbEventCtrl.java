/*
 * Logs a custom event to Facebook App Events with a new logger for each call, using the event_name
 * key as the name and the Firebase helper's string-only parameters.
 */
package com.jallaren.controller;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;

public class JallaRenFbEventCtrl {
    private static JallaRenFbEventCtrl ctrl;

    public static JallaRenFbEventCtrl instance() {
        if (ctrl == null) {
            ctrl = new JallaRenFbEventCtrl();
        }
        return ctrl;
    }

    public void fbZdyEvent(Activity ac, JSONObject event) {
        AppEventsLogger.newLogger(ac).logEvent(event.optString("event_name"), JallaRenFirebaseCtrl.params(event));
    }
}
