/*
 * Returns the device's ANDROID_ID, replacing null with an empty string so that callers never
 * receive null.
 */
package com.jallaren.tools;

import android.content.Context;
import android.provider.Settings;

public class JallaRenDeviceInfo {
    public static String getAndroidID(Context c) {
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id; // signed and sent alike
    }
}
