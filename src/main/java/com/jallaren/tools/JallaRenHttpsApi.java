/*
 * Each endpoint method passes its fields to post as alternating name and value arguments, and post
 * appends the path to the server base URL from manifest meta-data. An empty base URL leaves only
 * the path, which fails as a URL and yields null. Connect and read timeouts are ten seconds each,
 * and every call starts its own thread.
 */
package com.jallaren.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallaren.interfaces.JallaRenHttpsResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// The JallaRen server's calls: form POSTs off the main thread, the answer (null on failure) back on it.
public class JallaRenHttpsApi {
    private static JallaRenHttpsApi api;

    public static JallaRenHttpsApi getInstance() {
        if (api == null) {
            api = new JallaRenHttpsApi();
        }
        return api;
    }

    public void jallarenDeviceLogin(Activity ac, String appId, String deviceId, String sign, JallaRenHttpsResult cb) {
        post(ac, "/jallaren/login", cb, "app_id", appId, "device_id", deviceId, "sign", sign);
    }

    public void jallarenVerifyGoogleOrder(Activity ac, String userid, String orderid, String appId, String bundleId,
                                          String versionCode, String base64OriginalJson, String sign, JallaRenHttpsResult cb) {
        // The verify call renames fields for the server: appId goes as client_id, bundleId as
        // client_package and versionCode as client_version. The original JSON is sent as the
        // caller already encoded it.
        post(ac, "/jallaren/verify_google_order", cb, "userid", userid, "orderid", orderid, "client_id", appId,
                "client_package", bundleId, "client_version", versionCode, "originalJson", base64OriginalJson, "sign", sign);
    }

    public void jallarenCheckOrderStatus(Activity ac, String deviceid, String appId, String bundleId, String orderId,
                                         String sign, JallaRenHttpsResult cb) {
        post(ac, "/jallaren/check_order", cb, "deviceid", deviceid, "app_id", appId, "bundleId", bundleId,
                "order_id", orderId, "sign", sign);
    }

    /**
     * kv must have an even length. An odd count indexes past the end inside the try block, so the
     * callback gets null.
     */
    private void post(Activity ac, final String path, final JallaRenHttpsResult cb, final String... kv) {
        final String url = JallaRenAppInfo.getServerUrl(ac) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < kv.length; i += 2) {
                        // Only values are URL-encoded, and null values become empty, so the pairs
                        // app_id/10 and device_id/"a b" build app_id=10&device_id=a+b.
                        body.append(i == 0 ? "" : "&").append(kv[i]).append('=')
                                .append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
                    }
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(body.toString().getBytes("UTF-8"));
                    // HttpURLConnection throws here for error statuses such as 404 or 500, which
                    // lands in the catch and delivers null.
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                    }
                    res = out.toString("UTF-8");
                } catch (Exception e) {
                    Log.d("kxd", "jallaren " + path + " failed: " + e);
                }
                final String r = res;
                // Posting to the main looper makes the callback run on the UI thread, whether res
                // holds the body or null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(r);
                    }
                });
            }
        }).start();
    }
}
