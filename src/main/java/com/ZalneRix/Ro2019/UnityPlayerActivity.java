/*
 * Hosts the Unity player as the game's only view and exposes plain and static methods that Unity's
 * scripts call to reach JuHeSdk: init, login, the age-fit view, role data, payment and Adjust
 * events. Results return through inherited callbacks such as initCallSuccess, loginCallback,
 * logoutCallback and paymentCallback. onCreate must run first, since it fills the static instance
 * that the static methods use and registers this activity with setLittleGame. Every lifecycle,
 * intent, activity result, permission, back and key event is forwarded to JuHeSdk, so the SDK sees
 * the same activity state.
 */
package com.ZalneRix.Ro2019;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.gartavia.callback.OnJuHeInitCallBack;
import com.gartavia.callback.OnJuHeLoginCallBack;
import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.models.JuHeAdjustCtrl;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The game's launcher activity: shows the Unity player and hands the calls of Unity's scripts
 * (through LittleGameHelper) to JuHeSdk, sending the answers back through LittleGameHelper.
 */
public class UnityPlayerActivity extends LittleGameHelper {
    /**
     * Set in onCreate and read by the static methods; getWifiRssi, payment or the Adjust pushes
     * called before onCreate would dereference null.
     */
    public static UnityPlayerActivity instance;
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The UnityPlayer is built with this activity and becomes the whole content view, so views
        // added later to the content frame sit on top of it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        setLittleGame(this);
        // JuHeSdk hears onCreate only after the content view is set and this activity is
        // registered with setLittleGame.
        JuHeSdk.getInstance().onCreate(this);
    }

    /**
     * Initialises JuHeSdk and tells the game only whether it worked; the JSON on success and the
     * code, message and ext on failure are just logged.
     */
    public void initSDK() {
        JuHeSdk.getInstance().doJuHeInit(this, new OnJuHeInitCallBack() {
            @Override
            public void onJuHeInitSuccess(JSONObject obj) {
                Log.d("kxd", "init success " + obj);
                initCallSuccess();
            }

            @Override
            public void onJuHeInitFailed(String code, String msg, String ext) {
                Log.d("kxd", "init failed " + code + " " + msg);
                initCallFailed();
            }
        });
    }

    /**
     * Starts a JuHeSdk login; the same callback also handles logout, passing it to logoutCallback.
     * A failed login is only logged, so the game gets no call for it.
     */
    public void login() {
        JuHeSdk.getInstance().doJuHeLogin(new OnJuHeLoginCallBack() {
            @Override
            public void onJuHeLoginSuccess(JuHeUserInfo info) {
                // On success the game receives the JuHe user id and token plus the channel id read
                // from JuHeSdk at that moment.
                loginCallback(info.getJuHe_userid(), info.getJuHe_token(), JuHeSdk.getInstance().getJuHeChannelID());
            }

            @Override
            public void onJuHeLoginFailed(String code, String msg, String ext) {
                Log.d("kxd", "login failed " + code + " " + msg);
            }

            @Override
            public void onJuHeLogoutSuccess(String msg) {
                logoutCallback();
            }
        });
    }

    /**
     * true shows JuHeSdk's age-fit view; false hides it.
     */
    public static void showAgeFit(boolean isShow) {
        if (isShow) {
            JuHeSdk.getInstance().showJuHeAgeFitView();
        } else {
            JuHeSdk.getInstance().hideJuHeAgeFitView();
        }
    }

    /**
     * The three role-data methods differ only in the type constant ("create", "login" or "levelup"
     * from JuHeConstants), each sent with the same six role fields.
     */
    public static void doJuHeSubmitGameDataCreate(String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        JuHeSdk.getInstance().doJuHeSubmitGameData(new JuHeGameData(roleCreateTime, roleId, roleLevel, roleName, serverId, serverName), JuHeConstants.JUHE_DATA_ROLE_CREATE);
    }

    public static void doJuHeSubmitGameDataLogin(String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        JuHeSdk.getInstance().doJuHeSubmitGameData(new JuHeGameData(roleCreateTime, roleId, roleLevel, roleName, serverId, serverName), JuHeConstants.JUHE_DATA_ROLE_LOGIN);
    }

    public static void doJuHeSubmitGameDataLevelup(String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        JuHeSdk.getInstance().doJuHeSubmitGameData(new JuHeGameData(roleCreateTime, roleId, roleLevel, roleName, serverId, serverName), JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
    }

    /**
     * calculateSignalLevel maps the current Wi-Fi RSSI to one of 5 levels, 0 to 4, where the
     * strongest readings give 4 and the weakest give 0.
     */
    public static int getWifiRssi() {
        WifiManager wifi = (WifiManager) instance.getApplicationContext().getSystemService(WIFI_SERVICE);
        return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
    }

    /**
     * Wraps the ten strings in a JuHePayInfo and starts a JuHeSdk payment; success reaches the
     * game as code 0 with the SDK's message.
     */
    public static void payment(String orderID, String productID, String productName, String productDesc, String coinIAPPrice, String productQuantity, String roleID, String serverID, String productSets, String callBackInfo) {
        JuHePayInfo info = new JuHePayInfo(orderID, productID, productName, productDesc, coinIAPPrice, productQuantity, roleID, serverID, productSets, callBackInfo);
        JuHeSdk.getInstance().doJuHePay(info, new OnJuHePayCallBack() {
            @Override
            public void onJuHePaySuccess(String msg) {
                instance.paymentCallback(0, msg);
            }

            @Override
            public void onJuHePayFailed(String code, String msg, String orderId) {
                // The failure code arrives as a string and becomes the int the game gets through
                // Integer.parseInt, so "2005" becomes 2005; a code that is not a decimal number
                // throws NumberFormatException here.
                instance.paymentCallback(Integer.parseInt(code), msg);
            }
        });
    }

    /**
     * Tracks an Adjust event by its token through JuHeAdjustCtrl, with the activity as context.
     */
    public static void pushAdjustEvent(String eventName) {
        JuHeAdjustCtrl.instance().pushAdjustEvent(instance, eventName);
    }

    /**
     * amount must be a decimal string such as "4.99", because JuHeAdjustCtrl parses it as a
     * double.
     */
    public static void pushAdjustRevenueEvent(String eventName, String amount, String currency) {
        JuHeAdjustCtrl.instance().pushAdjustRevenueEvent(instance, eventName, amount, currency);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JuHeSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JuHeSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JuHeSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JuHeSdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JuHeSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // JuHeSdk is told before super.onDestroy, the reverse of the other lifecycle hooks, which
        // let the superclass run first.
        JuHeSdk.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JuHeSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The SDK hears the back press first; super.onBackPressed runs after it in every case.
        JuHeSdk.getInstance().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When JuHeSdk handles the key and returns true, the short-circuit skips super and the
        // event goes no further.
        return JuHeSdk.getInstance().dispatchKeyEvent(this, event) || super.dispatchKeyEvent(event);
    }
}
