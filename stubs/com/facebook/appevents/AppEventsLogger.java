// Stand-in for Facebook app events (not served here): logs each event under the tag "FacebookEvents".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context c) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("FacebookEvents", eventName + " " + parameters);
    }
}
