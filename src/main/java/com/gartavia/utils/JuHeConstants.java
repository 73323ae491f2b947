/*
 * Holds the role-data type names, the network status names and the two JuHe server URLs, and loads
 * those URLs before the first server call. initRealSJJHUrl reads the base URL from
 * juhe_config.xml, derives the web-pay URL, and then posts to /api/init.
 */
package com.gartavia.utils;

import android.app.Activity;

import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.models.JuHeResModel;

import org.json.JSONObject;

public class JuHeConstants {
    public static final String JUHE_DATA_ROLE_CREATE = "create";
    public static final String JUHE_DATA_ROLE_LOGIN = "login";
    public static final String JUHE_DATA_ROLE_LEVELUP = "levelup";
    public static final String JUHE_NETWORK_NONE = "none";
    public static final String JUHE_NETWORK_WIFI = "wifi";
    public static final String JUHE_NETWORK_MOBILE = "mobile";
    /**
     * Null until initRealSJJHUrl runs; JuHeUtils.post prefixes every request path with
     * SJJH_SERVER_URL.
     */
    public static String SJJH_SERVER_URL;
    public static String SJJH_WEBPAY_URL;

    public static void initRealSJJHUrl(final Activity ac, final JuHeCommonCb cb) {
        SJJH_SERVER_URL = JuHeXmlTools.readJuHeXmlMsg(ac, "juhe_config.xml", "JuHe_Server_Url");
        SJJH_WEBPAY_URL = SJJH_SERVER_URL + "/webpay";
        JuHeUtils.post(ac, "/api/init", result -> {
            // json turns null or unparsable text into an empty object, so the checks run in this
            // order: no answer gives the network-weak string, "success" false gives the server's
            // msg, and otherwise the raw answer text is passed on as success.
            JSONObject json = JuHeUtils.json(result);
            if (result == null) {
                cb.onJuHeFail(JuHeResModel.instance().getJuHeString(ac, "juhe_network_weak"));
            } else if (!json.optBoolean("success")) {
                cb.onJuHeFail(json.optString("msg"));
            } else {
                cb.onJuHeSuccess(result);
            }
        });
    }
}
