/*
 * Reads the app id, the secret and the server base URL from the manifest's application meta-data,
 * and the package name and version code from the package manager. A lookup that fails returns an
 * empty string instead of throwing.
 */
package com.jallaren.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class JallaRenAppInfo {
    public static String getAppId(Context c) {
        return meta(c, "jallaren_app_id");
    }

    public static String getAppSecret(Context c) {
        return meta(c, "jallaren_app_secret");
    }

    public static String getServerUrl(Context c) {
        return meta(c, "jallaren_server_url");
    }

    public static String getBundleId(Context c) {
        return c.getPackageName();
    }

    public static String getAppVersionCode(Context c) {
        try {
            return String.valueOf(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String meta(Context c, String key) {
        try {
            Bundle b = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf lets non-string meta-data through, so an integer 10 reads as "10". A
            // missing bundle or key gives an empty string.
            return b == null || b.get(key) == null ? "" : String.valueOf(b.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
