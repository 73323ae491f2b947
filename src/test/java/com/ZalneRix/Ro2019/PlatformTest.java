/*
 * Exercises the JuHe platform against the in-process stub server, from Unity through
 * LittleGameHelper or directly through JuHeSdk. Covered calls include init, login, logout, server
 * choice, role data, the age icon, Adjust events, package switching, configuration, H5 data and
 * play time. Rec implements every callback used, keeps the last answer as text, and hands it out
 * once through await(). Some tests change the stub's shared data, such as package flags, error
 * texts, activations or the server URL. Changes that could affect later calls are put back in
 * finally blocks. Checks use the stub's records, the log tags, dialogs found by message, and the
 * age icon found by its view tag.
 */
package com.ZalneRix.Ro2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.gartavia.callback.*;
import com.gartavia.error.JuHeErrorCode;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.status.JuHeStatus;
import com.gartavia.utils.JuHeChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.view.JuHeUpdateView;
import com.jallaren.imp.JallaRenSDKImp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** The JuHe platform's jobs, run from Unity or JuHeSdk against the in-process stub server. */
public class PlatformTest extends SdkTestBase {
    /**
     * The device id SdkTestBase sets. The stub's activations, device users and play time are
     * looked up by it.
     */
    static final String DEV = "a1b2c3d4e5f60718";

    /** Records the last answer of any JuHe callback as text. */
    static class Rec implements OnJuHeInitCallBack, OnJuHeLoginCallBack, OnJuHeLogoutCallBack, OnJuHeGetServerIdCallBack,
            JuHeCheckCallBack, JuHeWebResult {
        /**
         * The last answer, or null. await() clears it so the next call waits for a fresh answer.
         */
        String got;

        public void onJuHeInitSuccess(JSONObject o) { got = "init"; }
        public void onJuHeInitFailed(String code, String msg, String ext) { got = code + " " + msg; }
        public void onJuHeLoginFailed(String code, String msg, String ext) { got = code + " " + msg; }
        public void onJuHeLoginSuccess(JuHeUserInfo info) { got = info.getJuHe_userid(); }
        public void onJuHeLogoutSuccess(String msg) { got = "logout"; }
        public void onJuHeLogoutFailed(String msg) { got = msg; }
        public void onJuHeGetServerIdSuccess(String serverId, String channelId) { got = serverId + " " + channelId; }
        public void JuHeCheckResult(boolean result) { got = "" + result; }
        public void resultJuHe(String result) { got = result; }

        /**
         * Blocks until an answer arrives, then clears it and returns it. A second await without a
         * new callback times out.
         */
        String await() throws InterruptedException {
            waitFor(() -> got != null);
            String g = got;
            got = null;
            return g;
        }
    }

    /**
     * The age icon, found by tag under the content view. Null means the icon is not shown.
     */
    View icon() {
        return activity.findViewById(android.R.id.content).findViewWithTag("juhe_age_icon");
    }

    /**
     * The set of activated devices for package 2001, created empty on first use.
     */
    static Set<String> activations() {
        return StubServer.activations.computeIfAbsent("2001", k -> new HashSet<>());
    }

    /** Waits for a showing dialog with that message, among all shown (a later one may cover it). */
    static AlertDialog shown(String msg) throws InterruptedException {
        AlertDialog[] a = {null};
        // Takes the first showing dialog among all shown whose message contains msg, so one
        // covered by a later dialog is still found.
        waitFor(() -> (a[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(msg)).findFirst().orElse(null)) != null);
        return a[0];
    }

    @Test
    public void initFromUnityConsentsAndSetsUp() throws Exception {
        // Removing this device makes init report an activation again.
        activations().remove(DEV);
        initFromUnity();
        // Init asks for permissions with the request code answerPermissions replies with.
        assertEquals(39, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(logged("HyData", "init"));
        assertNotNull(icon());
        assertEquals("7", JuHeStatus.instance().channel_id);
        Intent update = started(JuHeUpdateView.class);
        // Init starts the update page, whose data must carry version_code 4.
        assertEquals(4, new JSONObject(update.getStringExtra("JUHE_UPDATE")).getJSONObject("data").getInt("version_code"));
        waitFor(() -> JuHeUtils.IsJuHeInstalled(activity));
        assertTrue(activations().contains(DEV));
        // Installed: a second init reports no activation.
        ((LittleGameHelper) LittleGameHelper.getActivityInstance()).initSdk();
        waitFor(() -> count("kxd", "init success") == 2);
        // The marker must appear only once across both inits.
        assertEquals(1, count("kxd", "doJuHeInit   9-1"));
    }

    @Test
    public void initStopsOnRefusalAndRetriesAfterNetDialog() throws Exception {
        LittleGameHelper game = (LittleGameHelper) LittleGameHelper.getActivityInstance();
        String privacy = activity.getString(resId("juhe_privacy_msg")), net = activity.getString(resId("juhe_net_msg"));
        // The first init's privacy dialog is refused. That must stop init before any permission
        // request, HyData init or age icon.
        game.initSdk();
        press(dialogShowing(privacy), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(logged("HyData", "init"));
        assertNull(icon());

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The active network is saved in info and cleared, so the retried init finds no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        game.initSdk();
        press(dialogShowing(privacy), AlertDialog.BUTTON_POSITIVE);
        answerPermissions();
        AlertDialog dialog = dialogShowing(net);
        press(dialog, AlertDialog.BUTTON_POSITIVE); // still no network: asked again
        // A new net dialog is shown, and init has not finished.
        assertNotSame(dialog, dialogShowing(net));
        assertFalse(logged("kxd", "init success"));
        // Restoring the network lets the next confirm of the net dialog complete init.
        shadowOf(cm).setActiveNetworkInfo(info);
        press(dialogShowing(net), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> logged("kxd", "init success"));
    }

    @Test
    public void initFailuresReachTheCaller() throws Exception {
        // The package's metadata Bundle is changed through the shadow, so one key can be removed
        // and put back later.
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        String appId = meta.getString("jallaren_app_id");
        meta.remove("jallaren_app_id");
        Rec r = new Rec();
        JuHeSdk.getInstance().doJuHeInit(activity, r);
        press(dialogShowing(activity.getString(resId("juhe_privacy_msg"))), AlertDialog.BUTTON_POSITIVE);
        answerPermissions();
        // Without the app id, init must fail with code 0_1_101 and the platform's text for it.
        assertEquals("0_1_101 JallaRen app id or secret missing", r.await());
        JSONObject errors = StubServer.conf.getJSONObject("errors");
        Object text = errors.remove("1_101"); // the platform has no translation
        try {
            JuHeSdk.getInstance().doJuHeInit(activity, r);
            // With the translation gone, the channel's own message is passed through.
            assertEquals("0_1_101 app id or secret missing", r.await());
        } finally {
            errors.put("1_101", text);
        }
        meta.putString("jallaren_app_id", appId);
        JSONObject pk = StubServer.packages.get("2001");
        Object channel = pk.remove("channel_id"); // the init answer carries no channel info
        try {
            JuHeSdk.getInstance().doJuHeInit(activity, r);
            // Without channel info in the init answer, init fails with -1001.
            assertEquals("-1001 init failed", r.await());
        } finally {
            pk.put("channel_id", channel);
        }
    }

    /**
     * Login from Unity must pair the channel user with the stub's JuHe user. It must send uid,
     * token and channel 7 to Unity, log the HyData and Adjust events, and show the welcome dialog.
     */
    @Test
    public void loginFromUnitySendsTheJuHeUser() throws Exception {
        initFromUnity();
        loginFromUnity();
        JuHeUserInfo u = JuHeUserInfo.getInstance();
        String uid = u.getJuHe_userid();
        assertEquals(StubServer.juheByChannel.get(JallaRenSDKImp.instance().getUserId()), uid);
        assertTrue(logged("Unity", "OnLoginSuccess(" + uid + "|" + u.getJuHe_token() + "|7)"));
        assertTrue(logged("HyData", "event sdk_login {\"account_id\":\"" + uid + "\"}"));
        assertTrue(logged("Adjust", "event ssys4m"));
        dialogShowing("Welcome to the game!");
    }

    @Test
    public void loginRefusedWhenServerClosedOrChannelTokenBad() throws Exception {
        initFromUnity();
        JSONObject pk = StubServer.packages.get("2001");
        Rec r = new Rec();
        // The package is marked closed. It is reopened in finally so that later logins work.
        pk.put("closed", true);
        try {
            JuHeSdk.getInstance().doJuHeLogin(r);
            assertEquals(JuHeErrorCode.JuHe_LOGIN_ERROR_Server_Close, r.await().split(" ")[0]);
        } finally {
            pk.put("closed", false);
        }
        // shown() is used because another dialog may cover the maintenance notice. The notice's
        // title must be the warning string.
        assertEquals(activity.getString(resId("juhe_str_warning")), String.valueOf(shadowOf(shown("closed for maintenance")).getTitle()));
        // A login with a bad channel token must get code 2002 and set no JuHe user.
        JuHeUtils.doGetJuHeLogininfo(activity, new JuHeChannelUserInfo(JallaRenSDKImp.instance().getUserId(), "bad"), r);
        assertEquals("2002", new JSONObject(r.await()).getString("code"));
        assertNull(JuHeUserInfo.getInstance().getJuHe_userid());
    }

    @Test
    public void chooseServerThenLogout() throws Exception {
        initFromUnity();
        loginFromUnity();
        JuHeUserInfo u = JuHeUserInfo.getInstance();
        String uid = u.getJuHe_userid(), token = u.getJuHe_token();
        Rec r = new Rec();
        JuHeSdk.getInstance().doJuHeChooseServer("s2", r);
        assertEquals(uid, r.await());
        // A role login hides the age icon, and logout must show it again.
        LittleGameHelper.doJuHeSubmitGameDataLogin("1700000000", "r1", "1", "Hero", "s1", "Server 1");
        assertNull(icon());
        JuHeSdk.getInstance().doJuHeLogout(r);
        assertEquals("logout", r.await());
        assertNull(u.getJuHe_userid());
        // Logout must remove the token from the stub.
        assertFalse(StubServer.tokens.containsKey(token));
        assertNotNull(icon());
        JuHeSdk.getInstance().doJuHeLogout(r); // the token is gone
        assertEquals("not logged in", r.await());
    }

    /**
     * An inside login without init must return the stub's user for this device, set it as the JuHe
     * user, mark the device activated and show the welcome dialog.
     */
    @Test
    public void insideLoginReportsActivation() throws Exception {
        JuHeUtils.getJuHeOaid(activity); // what init does first: the device id and the server address
        JuHeConstants.SJJH_SERVER_URL = config("JuHe_Server_Url");
        // Removing this device makes the login report an activation.
        activations().remove(DEV);
        Rec r = new Rec();
        JuHeSdk.getInstance().doJuHeInsideLogin(r);
        String uid = r.await();
        assertEquals(StubServer.juheByDevice.get(DEV), uid);
        assertEquals(uid, JuHeUserInfo.getInstance().getJuHe_userid());
        waitFor(() -> JuHeUtils.IsJuHeInstalled(activity));
        assertTrue(activations().contains(DEV));
        shown("Welcome to the game!");
    }

    @Test
    public void roleDataAndAgeIconFromUnity() throws Exception {
        initFromUnity();
        loginFromUnity();
        String uid = JuHeUserInfo.getInstance().getJuHe_userid();
        int n = StubServer.roles.size();
        LittleGameHelper.doJuHeSubmitGameDataCreate("1700000000", "r1", "1", "Hero", "s1", "Server 1");
        assertNotNull(icon());
        LittleGameHelper.doJuHeSubmitGameDataLogin("1700000000", "r1", "1", "Hero", "s1", "Server 1");
        assertNull(icon());
        LittleGameHelper.doJuHeSubmitGameDataLevelup("1700000000", "r1", "2", "Hero", "s1", "Server 1");
        // The three reports may arrive in any order, so they are compared as a set.
        waitFor(() -> StubServer.roles.size() == n + 3);
        Set<String> got = new HashSet<>();
        for (JSONObject o : StubServer.roles.subList(n, n + 3)) {
            got.add(o.getString("type") + o.getString("role_level") + o.getString("role_id") + o.getString("user_id"));
        }
        assertEquals(Set.of("create1r1" + uid, "login1r1" + uid, "levelup2r1" + uid), got);
        // showAgeFit shows or hides the icon directly, whatever the role state.
        LittleGameHelper.showAgeFit(true);
        assertNotNull(icon());
        LittleGameHelper.showAgeFit(false);
        assertNull(icon());
    }

    @Test
    public void adjustEventsFromUnity() {
        LittleGameHelper.pushAdjustEvent("abc123");
        // A revenue event must log its token, amount and currency.
        LittleGameHelper.pushAdjustRevenueEvent("rev456", "0.99", "USD");
        assertTrue(logged("Adjust", "event abc123"));
        assertTrue(logged("Adjust", "event rev456 revenue 0.99 USD"));
    }

    @Test
    public void serverIdAndChannelIdFollowNewParams() throws Exception {
        initFromUnity();
        Rec r = new Rec();
        JuHeSdk.getInstance().doGetJuHeServerId(r);
        // Package 2001 answers server 301 and channel 7. After switching to package 2002 the
        // answer must be 302 and 8, and the cached channel id must follow.
        assertEquals("301 7", r.await());
        assertEquals("7", JuHeSdk.getInstance().getJuHeChannelID());
        JuHeSdk.getInstance().doJuHeSetNewParams("2002", "key2002", "secret2002");
        JuHeSdk.getInstance().doGetJuHeServerId(activity, r);
        assertEquals("302 8", r.await());
        assertEquals("8", JuHeSdk.getInstance().getJuHeChannelID());
    }

    @Test
    public void forumCheckFollowsThePackage() throws Exception {
        initFromUnity();
        Rec r = new Rec();
        // The user center check must be true for package 2001, false for 2002, and false for an
        // unknown package.
        JuHeSdk.getInstance().JuHeCheckShowUserCenter(r);
        assertEquals("true", r.await());
        JuHeSdk.getInstance().doJuHeSetNewPackageID("2002");
        JuHeSdk.getInstance().JuHeCheckShowUserCenter(r);
        assertEquals("false", r.await());
        JuHeSdk.getInstance().doJuHeSetNewPackageID("9999"); // unknown
        JuHeSdk.getInstance().JuHeCheckShowUserCenter(r);
        assertEquals("false", r.await());
    }

    @Test
    public void activeConfiguration() throws Exception {
        initFromUnity();
        Rec r = new Rec();
        // The configuration data must name package 2001 and give an activity URL ending in that
        // package and this device id.
        JuHeSdk.getInstance().getJuHeActiveConfiguration(activity, r);
        JSONObject data = new JSONObject(r.await()).getJSONObject("data");
        assertEquals("2001", data.getString("package_id"));
        assertTrue(data.getString("url").endsWith("/activity?package_id=2001&imei=" + DEV));
    }

    @Test
    public void h5LoadingDataRecorded() throws Exception {
        initFromUnity();
        int n = StubServer.h5.size();
        // The fields sent must reach the stub unchanged, in the record appended after the earlier
        // n.
        JuHeSdk.getInstance().doJuHeSendH5LoadingData(activity, "i1", "v2", "loaded", "x");
        waitFor(() -> StubServer.h5.size() > n);
        JSONObject o = StubServer.h5.get(n);
        assertEquals("i1 v2 loaded x", o.getString("instruction_id") + " " + o.getString("instruction_ver") + " "
                + o.getString("instruction_log") + " " + o.getString("extend"));
    }

    @Test
    public void timePlayedReportedOnPause() throws Exception {
        initFromUnity();
        long before = StubServer.playTime.getOrDefault(DEV, 0L);
        activity.onResume();
        // Under Robolectric, SystemClock.sleep advances the fake clock. So 42 seconds between
        // resume and pause must add exactly 42 to the stub's play time for this device.
        SystemClock.sleep(42000);
        activity.onPause();
        waitFor(() -> StubServer.playTime.getOrDefault(DEV, 0L) == before + 42);
    }
}
