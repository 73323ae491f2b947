/*
 * Acts as the shared SDK front. init stores the listener, login signs a device login and reports
 * its outcome, logout clears the stored user locally, and zdyEvent sends one custom event to
 * AppsFlyer, Firebase and Facebook in that order. init must run before login or logout, because
 * both call the listener it sets.
 */
package com.jallaren.imp;

import android.app.Activity;

import com.jallaren.controller.JallaRenAppsFlyerCtrl;
import com.jallaren.controller.JallaRenFbEventCtrl;
import com.jallaren.controller.JallaRenFirebaseCtrl;
import com.jallaren.interfaces.JallaRenHttpsResult;
import com.jallaren.interfaces.JallaRenSDKListener;
import com.jallaren.tools.JallaRenAppInfo;
import com.jallaren.tools.JallaRenDeviceInfo;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenMD5;

import org.json.JSONException;
import org.json.JSONObject;

public class JallaRenSDKImp {
    public static final String SDK_VERSION = "1.0.0";
    private static JallaRenSDKImp imp;
    private JallaRenSDKListener listener;
    private String userid;

    public static JallaRenSDKImp instance() {
        if (imp == null) {
            imp = new JallaRenSDKImp();
        }
        return imp;
    }

    public JallaRenSDKListener getJallaRenSDKListener() {
        return listener;
    }

    public void init(Activity ac, JallaRenSDKListener l) {
        listener = l;
        // An empty app id or secret, including absent meta-data, reports code 101. Otherwise
        // success is reported at once, with no network call.
        if (JallaRenAppInfo.getAppId(ac).isEmpty() || JallaRenAppInfo.getAppSecret(ac).isEmpty()) {
            listener.onInitFailed("101", "app id or secret missing");
        } else {
            listener.onInitSuccess();
        }
    }

    // Device login: the JallaRen server keeps one user per device.
    public void login(Activity ac) {
        String appId = JallaRenAppInfo.getAppId(ac);
        String deviceId = JallaRenDeviceInfo.getAndroidID(ac);
        // The signature is the upper-case MD5 of the secret followed by each field name and its
        // value, so secret s, app id 10 and device abc hash the text sapp_id10device_idabc.
        String sign = JallaRenMD5.upperCaseMd5(JallaRenAppInfo.getAppSecret(ac) + "app_id" + appId + "device_id" + deviceId);
        JallaRenHttpsApi.getInstance().jallarenDeviceLogin(ac, appId, deviceId, sign, new JallaRenHttpsResult() {
            @Override
            public void result(String res) {
                // Failures map to codes: -1 for no response, -2 with the server's message when
                // status is false, and -3 when the reply or its data, userid or token fields
                // cannot be parsed.
                if (res == null) {
                    listener.onLoginFailed("-1", "network error");
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(res);
                    if (!jo.optBoolean("status")) {
                        listener.onLoginFailed("-2", jo.optString("message"));
                        return;
                    }
                    userid = jo.getJSONObject("data").getString("userid");
                    listener.onLoginSuccess(userid, jo.getJSONObject("data").getString("token"));
                } catch (JSONException e) {
                    listener.onLoginFailed("-3", "login json error");
                }
            }
        });
    }

    public void logout(Activity ac) {
        userid = null;
        listener.onLogoutSuccess();
    }

    public String getUserId() {
        return userid;
    }

    public void zdyEvent(Activity ac, JSONObject event) {
        JallaRenAppsFlyerCtrl.instance().afZdyEvent(ac, event);
        JallaRenFirebaseCtrl.instance().firebaseZdyEvent(ac, event);
        JallaRenFbEventCtrl.instance().fbZdyEvent(ac, event);
    }
}
