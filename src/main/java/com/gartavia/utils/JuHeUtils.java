/*
 * Talks to the JuHe server and gathers device and app facts. Every request goes through post,
 * which merges common fields with the call's own pairs, signs them and sends the form body to
 * SJJH_SERVER_URL plus a path; answers come back as raw text to a JuHeWebResult. Login answers
 * fill JuHeUserInfo, and later logout, order, role-data and play-time requests read the user id
 * and token from there. Package id, key and secret come from the setters or, when those were not
 * called, from juhe_config.xml, and the "juhe_sdk" preferences hold the installed flag.
 */
package com.gartavia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnJuHeCreateOrderCallback;
import com.gartavia.callback.OnJuHeLogoutCallBack;
import com.gartavia.models.JuHeResModel;
import com.gartavia.view.zdy.JuHeDialog;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class JuHeUtils {
    /**
     * While these are null, each request reads the matching juhe_config.xml entry instead.
     */
    private static String packageId, packageKey, packageSecret;
    /**
     * Stays empty until getJuHeOaid runs; post sends it as device_id.
     */
    private static String oaid = "";
    /**
     * -1 means no resume is pending; onResume sets it and onPause resets it.
     */
    private static long resumeTime = -1;
    /**
     * Used by requests whose answer is only logged.
     */
    private static final JuHeWebResult LOG = result -> Log.d("kxd", "juhe answer: " + result);

    public static void setJuHePackageId(String id) {
        packageId = id;
    }

    public static void setJuHePackageIdAndSecret(String id, String key, String secret) {
        packageId = id;
        packageKey = key;
        packageSecret = secret;
    }

    public static String getJuHePackageId(Context ctx) {
        return packageId != null ? packageId : config(ctx, "JuHe_Package_Id");
    }

    public static String getJuHeOaid(Context ctx) {
        oaid = getJuHeAndroidID(ctx); // no advertising-id service here
        return oaid;
    }

    private static String config(Context ctx, String key) {
        return JuHeXmlTools.readJuHeXmlMsg(ctx, "juhe_config.xml", key);
    }

    /**
     * Null or unparsable text gives an empty object, so opt calls on it return their defaults; for
     * example, optBoolean("success") is false.
     */
    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String str(Context ctx, String name) {
        return JuHeResModel.instance().getJuHeString(ctx, name);
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("juhe_sdk", Context.MODE_PRIVATE);
    }

    // Common params + own params (key, value, ...) + sign, posted to SJJH_SERVER_URL + path.
    static void post(Context ctx, String path, JuHeWebResult cb, String... kv) {
        // The TreeMap keeps keys sorted, which fixes the order the signature covers: app_version,
        // bundleid, device_id, package_id and so on alphabetically.
        Map<String, String> p = new TreeMap<>();
        p.put("package_id", getJuHePackageId(ctx));
        p.put("package_key", packageKey != null ? packageKey : config(ctx, "JuHe_Package_Key"));
        p.put("device_id", oaid);
        p.put("bundleid", ctx.getPackageName());
        p.put("app_version", getJuHeAppVersionCode(ctx));
        p.put("sdk_version", getJuHeSdkVersion());
        p.put("platform", "2");
        p.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // kv holds key, value pairs and needs an even length, because an odd length makes kv[i +
        // 1] throw ArrayIndexOutOfBoundsException; a pair whose key matches a common field
        // replaces that field.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        StringBuilder raw = new StringBuilder(), body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Null values become empty strings. raw joins unencoded pairs with & for signing,
            // while body URL-encodes each value and ends every pair with & so that sign can
            // follow.
            String v = e.getValue() == null ? "" : e.getValue();
            raw.append(raw.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(v);
            body.append(e.getKey()).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
        }
        // The secret is appended with no separator, so "a=1&b=2" is followed directly by the
        // secret text.
        raw.append(packageSecret != null ? packageSecret : config(ctx, "JuHe_Package_Secret"));
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(raw.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, d) reads the digest as a positive number, and %032x prints it as 32
            // lowercase hex digits, keeping leading zeros.
            body.append("sign=").append(String.format("%032x", new BigInteger(1, d)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // SJJH_SERVER_URL must already have been loaded by JuHeConstants.initRealSJJHUrl.
        JuHeWebAction.getInstance().doJuHePostAction(JuHeConstants.SJJH_SERVER_URL + path, body.toString(), cb);
    }

    public static void doJuHeRequestJuHeServerStatus(Context ctx, JuHeWebResult cb) {
        post(ctx, "/api/server_status", cb);
    }

    public static void doJuHeCheckUpdate(Context ctx, JuHeWebResult cb) {
        post(ctx, "/api/check_update", cb);
    }

    /**
     * Only doJuHePostActiveData sets this flag, and only once the server reports success.
     */
    public static boolean IsJuHeInstalled(Context ctx) {
        return prefs(ctx).getBoolean("installed", false);
    }

    public static void doJuHePostActiveData(final Context ctx) {
        post(ctx, "/api/active", result -> {
            if (json(result).optBoolean("success")) {
                prefs(ctx).edit().putBoolean("installed", true).apply();
            }
        });
    }

    public static void doJuHeTranslateErrorCode(Context ctx, String channelId, String errorCode, JuHeWebResult cb) {
        post(ctx, "/api/error_code", cb, "channel_id", channelId, "error_code", errorCode);
    }

    // Fills JuHeUserInfo from a successful login answer, then hands the answer on.
    private static JuHeWebResult login(final JuHeWebResult cb) {
        return result -> {
            JSONObject json = json(result);
            // Login answers are judged by code "0" rather than the success flag the other answers
            // use; the result is passed on whether or not the login succeeded.
            if (json.optString("code").equals("0")) {
                JSONObject data = json.optJSONObject("data");
                JuHeUserInfo.getInstance().setJuHeUser(data.optString("user_id"), data.optString("token"));
            }
            cb.resultJuHe(result);
        };
    }

    public static void doGetJuHeLogininfo(Activity ac, JuHeChannelUserInfo info, JuHeWebResult cb) {
        // The channel user id and token travel as channel_user_id and channel_token.
        post(ac, "/api/login", login(cb), "channel_user_id", info.getUserId(), "channel_token", info.getToken());
    }

    public static void doJuHeGetInsideLoginInfo(Activity ac, JuHeWebResult cb) {
        post(ac, "/api/inside_login", login(cb));
    }

    public static void doGetJuHeNotice(final Activity ac) {
        post(ac, "/api/notice", result -> {
            JSONObject json = json(result);
            // The notice dialog appears only on success; other answers are dropped.
            if (json.optBoolean("success")) {
                JSONObject data = json.optJSONObject("data");
                new JuHeDialog.Builder(ac).setTitle(data.optString("title")).setMessage(data.optString("content"))
                        .setPositiveButton(str(ac, "juhe_str_confirm"), null).create().show();
            }
        });
    }

    public static void doJuHeLogout(final Activity ac, final OnJuHeLogoutCallBack cb) {
        // The user id and token are read when the request is built, before a successful answer
        // clears them.
        JuHeUserInfo user = JuHeUserInfo.getInstance();
        post(ac, "/api/logout", result -> {
            JSONObject json = json(result);
            if (json.optBoolean("success")) {
                JuHeUserInfo.getInstance().clear();
                cb.onJuHeLogoutSuccess(json.optString("msg"));
            } else {
                // A null answer means no response and gives the network-weak string; otherwise the
                // server's msg is passed.
                cb.onJuHeLogoutFailed(result == null ? str(ac, "juhe_network_weak") : json.optString("msg"));
            }
        }, "user_id", user.getJuHe_userid(), "token", user.getJuHe_token());
    }

    public static void doJuHeCreateOrder(Activity ac, JuHePayInfo info, final OnJuHeCreateOrderCallback cb) {
        // Sends the game's order id as cp_order_id, together with the product, price, role, server
        // and callback fields and the current user id and token.
        JuHeUserInfo user = JuHeUserInfo.getInstance();
        post(ac, "/api/create_order", result -> {
            JSONObject json = json(result);
            if (result == null || json.optBoolean("success")) {
                cb.onJuHeCreateOrderSuccess(json.optJSONObject("data")); // null answer -> null: JuHeSdk toasts
            } else {
                cb.onJuHeCreateOrderFailed(json.optString("code"), json.optString("msg"), true);
            }
        }, "user_id", user.getJuHe_userid(), "token", user.getJuHe_token(), "cp_order_id", info.getOrderId(),
                "product_id", info.getProductId(), "product_name", info.getProductName(), "price", info.getProductPrice(),
                "role_id", info.getRoleId(), "server_id", info.getServerId(), "callback_info", info.getCallBackInfo());
    }

    public static void doJuHeSubmitGameData(Activity ac, JuHeGameData data, String type) {
        // Role data and H5 loading data are posted with answers that are only logged.
        post(ac, "/api/role", LOG, "type", type, "role_id", data.getRoleId(), "role_name", data.getRoleName(),
                "role_level", data.getRoleLevel(), "server_id", data.getServerId(), "server_name", data.getServerName(),
                "role_create_time", data.getRoleCreateTime(), "user_id", JuHeUserInfo.getInstance().getJuHe_userid());
    }

    public static void doJuHeSendH5LoadingData(Context ctx, String id, String ver, String log, String extend) {
        post(ctx, "/api/h5_loading", LOG, "instruction_id", id, "instruction_ver", ver, "instruction_log", log, "extend", extend);
    }

    public static void onResume(Activity ac) {
        resumeTime = SystemClock.elapsedRealtime();
    }

    public static void onPause(Activity ac) {
        // An onPause with no onResume before it sends nothing.
        if (resumeTime < 0) {
            return;
        }
        // Whole seconds since the last onResume, rounded down: resumed at 10000 ms and paused at
        // 75500 ms gives 65.
        long seconds = (SystemClock.elapsedRealtime() - resumeTime) / 1000;
        // Reset so that a second onPause without a new resume sends nothing.
        resumeTime = -1;
        post(ac, "/api/play_time", LOG, "seconds", String.valueOf(seconds), "user_id", JuHeUserInfo.getInstance().getJuHe_userid());
    }

    public static void showJuHeToastMsg(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    // A null listener: the button just dismisses the dialog.
    public static void showJuHeWarningDialog(Activity ac, String title, String msg, String button, DialogInterface.OnClickListener listener) {
        new JuHeDialog.Builder(ac).setTitle(title).setMessage(msg).setPositiveButton(button, listener).create().show();
    }

    public static String getJuHeNetworkStatus(Context ctx) {
        NetworkInfo n = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not connected, gives "none"; Wi-Fi gives "wifi", and every
        // other type, ethernet included, gives "mobile".
        if (n == null || !n.isConnected()) {
            return JuHeConstants.JUHE_NETWORK_NONE;
        }
        return n.getType() == ConnectivityManager.TYPE_WIFI ? JuHeConstants.JUHE_NETWORK_WIFI : JuHeConstants.JUHE_NETWORK_MOBILE;
    }

    // The device and app facts below go straight into a URL: URL-encoded.
    private static String enc(Object value) {
        // String.valueOf turns null into the text "null" before encoding.
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            // The lookup is for the app's own package; any failure surfaces as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private static WifiInfo wifi(Context ctx) {
        return ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    public static String getJuHeBundleId(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getJuHeAndroidID(Context ctx) {
        return enc(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getJuHeMacAddr(Context ctx) {
        return enc(wifi(ctx).getMacAddress());
    }

    public static String getJuHeSystemVersion() {
        return enc(Build.VERSION.RELEASE);
    }

    public static String getJuHeDeviceModel() {
        return enc(Build.MODEL);
    }

    public static String getJuHeDeviceUserName() {
        return enc(Build.USER);
    }

    public static String getJuHeAppName(Context ctx) {
        return enc(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }

    public static String getJuHeAppVersionCode(Context ctx) {
        // versionCode is a plain number, so it is not encoded.
        return String.valueOf(packageInfo(ctx).versionCode);
    }

    public static String getJuHeAppVersionName(Context ctx) {
        return enc(packageInfo(ctx).versionName);
    }

    public static String getJuHeSdkVersion() {
        // Fixed value sent as sdk_version in every request.
        return "1.0.0";
    }

    public static String getJuHeNetIsp(Context ctx) {
        return enc(((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
    }

    public static String getJuHeWifiSSID(Context ctx) {
        return enc(wifi(ctx).getSSID());
    }
}
