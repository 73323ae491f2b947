// Stand-in for the AppsFlyer SDK (not served here): logs each event under the tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib lib = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return lib;
    }

    public void logEvent(Context c, String eventName, Map<String, Object> values) {
        Log.d("AppsFlyer", eventName + " " + values);
    }
}
