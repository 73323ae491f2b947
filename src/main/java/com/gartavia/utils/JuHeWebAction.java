/*
 * Sends a form-encoded POST on a new background thread and hands the response body to a
 * JuHeWebResult on the main thread. Each call starts its own thread, and the shared instance only
 * holds the main-looper Handler that delivers results. The callback is posted once per call, with
 * null when the connection, the write or the read fails, or when the status is not 2xx.
 */
package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JuHeWebAction {
    private static JuHeWebAction instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static JuHeWebAction getInstance() {
        if (instance == null) {
            instance = new JuHeWebAction();
        }
        return instance;
    }

    public void doJuHePostAction(final String url, final String params, final JuHeWebResult cb) {
        new Thread(() -> {
            String result = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
                // Integer division keeps only the status class, so 200 or 204 give 2 and the body
                // is read, while 302 or 404 leave result null.
                if (conn.getResponseCode() / 100 == 2) {
                    try (InputStream in = conn.getInputStream()) {
                        result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                Log.d("kxd", "doJuHePostAction " + url + " : " + e);
            }
            final String answer = result;
            handler.post(() -> cb.resultJuHe(answer));
        }).start();
    }
}
