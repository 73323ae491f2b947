/*
 * Bridges a Unity game and a host UnityPlayerActivity. Static methods called from the Unity side
 * forward login, age-fit, role-data, payment and event calls to the registered game activity, and
 * several of them post the call to its UI thread. Instance callbacks pack results into
 * '|'-separated strings and send them to the Unity object named by receiveObj. Static fields share
 * the last-constructed instance, the registered game activity, the battery level and the server id
 * across all calls. setLittleGame must run first, since the app-info getters and getWifi4G use
 * mLittleGame directly.
 */
package com.ZalneRix.Ro2019;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class LittleGameHelper extends Activity{

    /**
     * Set by the constructor, so it holds whichever instance was created last; getActivityInstance
     * and getPath read it.
     */
    public static Activity mActivity = null;
    /**
     * The activity every forwarding method targets; it is null until setLittleGame runs, and
     * methods that check it do nothing while it is null.
     */
    private static UnityPlayerActivity mLittleGame = null;

    /**
     * Written by setBattleryPower and read by getBatteryPower; it stays 0 until the first set.
     */
    private static float mBatteryPower;

    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call in this class.
     */
    private static String receiveObj = "SDKManager";

    public LittleGameHelper()
    {
        mActivity = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public void setLittleGame(UnityPlayerActivity littleGame) {mLittleGame = littleGame;}
    public static Object getActivityInstance()
    {
        return mActivity;
    }
    public static String getMacAddress()
    {
        // Returns the ANDROID_ID secure setting, read through the static
        // UnityPlayerActivity.instance rather than mLittleGame.
        return Settings.Secure.getString(UnityPlayerActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getAppName()
    {
        return mLittleGame.getPackageName();
    }
    public static String getAppVersion()
    {
        //获取packagemanager的实例
        PackageManager packageManager = mLittleGame.getPackageManager();
        //getPackageName()是你当前类的包名
        try {
            // Both version getters fetch the same PackageInfo for the running package, and a
            // failed lookup yields an empty string.
            PackageInfo packInfo = packageManager.getPackageInfo(mLittleGame.getPackageName(),PackageManager.GET_CONFIGURATIONS);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
    public static String getAppBuild()
    {
        //获取packagemanager的实例
        PackageManager packageManager = mLittleGame.getPackageManager();
        //getPackageName()是你当前类的包名
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mLittleGame.getPackageName(),PackageManager.GET_CONFIGURATIONS);
            // versionCode is an int, so appending an empty string turns 42 into "42".
            return packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
    public void initSdk()
    {
        if (mLittleGame != null)
            mLittleGame.initSDK();
    }
    /**
     * gameId is not passed on, and the call is posted to the UI thread, so this returns before
     * login runs.
     */
    public static void login(int gameId)
    {
        if (mLittleGame != null)
            mLittleGame.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    mLittleGame.login();
                }
            });
    }

    public static void showAgeFit(final boolean isShow)
    {
        if(mLittleGame != null)
        mLittleGame.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLittleGame.showAgeFit(isShow);
            }
        });
    }

    /**
     * The three submit methods take the same six strings and differ only in the activity method
     * they reach; the parameters are final so the anonymous Runnable can capture them.
     */
    public static void doJuHeSubmitGameDataCreate(final String roleCreateTime,final String roleId,final String roleLevel,final String roleName,final String serverId,final String serverName)
    {
        if(mLittleGame != null)
            mLittleGame.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLittleGame.doJuHeSubmitGameDataCreate(roleCreateTime,roleId,roleLevel,roleName,serverId,serverName);
                }
            });
    }

    public static void doJuHeSubmitGameDataLogin(final String roleCreateTime,final String roleId,final String roleLevel,final String roleName,final String serverId,final String serverName)
    {
        if(mLittleGame != null)
            mLittleGame.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLittleGame.doJuHeSubmitGameDataLogin(roleCreateTime,roleId,roleLevel,roleName,serverId,serverName);
                }
            });
    }


    public static void doJuHeSubmitGameDataLevelup(final String roleCreateTime,final String roleId,final String roleLevel,final String roleName,final String serverId,final String serverName)
    {
        if(mLittleGame != null)
            mLittleGame.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLittleGame.doJuHeSubmitGameDataLevelup(roleCreateTime,roleId,roleLevel,roleName,serverId,serverName);
                }
            });
    }

    public void setBattleryPower(float power)
    {
        Log.d("mBatteryPower", String.valueOf(power));
        mBatteryPower = power;
    }

    public static float getBatteryPower()
    {
        return mBatteryPower;
    }

    public static int getWifiRssi()
    {
        if (mLittleGame != null)
            return mLittleGame.getWifiRssi();

        // Without a registered activity, the signal value falls back to 4.
        return 4;
    }

    public static String getWifi4G()
    {
        ConnectivityManager manager = (ConnectivityManager)mLittleGame.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network (info is null) or any type other than Wi-Fi, such as Ethernet, is
        // reported as "4G".
        if (info!= null && info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return "WIFI";
        }

        return "4G";
    }

    public static void openURL(String url)
    {
        if (mLittleGame != null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // If no installed app handles ACTION_VIEW for this URI, startActivity throws
            // ActivityNotFoundException to the caller.
            intent.setData(Uri.parse(url));
            mLittleGame.startActivity(intent);
        }
    }

    public void paymentCallback(int resultCode,String msg)
    {
        // A resultCode of 0 with msg "ok" sends "0|ok" to OnPayCallBack.
        String res = resultCode + "|" + msg;
        UnityPlayer.UnitySendMessage(receiveObj, "OnPayCallBack", res);
    }

    /**
     * Defaults to "0" until setCpServerId stores a value. The setter is an instance method but
     * writes this static field, so every caller of getCpServerId sees the latest value.
     */
    public static String cpServerId = "0";
    public void setCpServerId(String cpServerId)
    {
        LittleGameHelper.cpServerId = cpServerId;
    }

    public static String getCpServerId()
    {
        return cpServerId;
    }

    public void logoutCallback()
    {
        UnityPlayer.UnitySendMessage(receiveObj, "OnLogoutSuccess", "");
    }

    public void loginCallback(String uid, String token, String extras)
    {
        Log.d("kxd","loginCallback");
        // Fields are joined with '|', so uid "7", token "abc" and empty extras give "7|abc|".
        String res = uid + "|" + token + "|" + extras;
        UnityPlayer.UnitySendMessage(receiveObj, "OnLoginSuccess", res);
    }
    public void initCallSuccess()
    {
    }
    public void initCallFailed()
    {
    }
    /**
     * Unlike login, payment and the Adjust event methods call the activity on the caller's thread
     * and pass their arguments through unchanged.
     */
    public static void payment(String orderID,String productID,String productName,String productDesc,String coinIAPPrice,String productQuantity,String roleID, String serverID,String productSets, String callBackInfo)
    {
        if (mLittleGame != null)
            mLittleGame.payment(orderID,productID,productName,productDesc,coinIAPPrice,productQuantity,roleID,serverID,productSets, callBackInfo);
    }
    public static void pushAdjustEvent(String eventName)
    {
        if (mLittleGame != null)
            mLittleGame.pushAdjustEvent(eventName);
    }
    public static void pushAdjustRevenueEvent(String eventName, String amount, String currency)
    {
        if (mLittleGame != null)
            mLittleGame.pushAdjustRevenueEvent(eventName, amount, currency);
    }

    public static String getPath() {
        // Builds <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb. For
        // example, version 12 of package a.b gives .../Android/obb/a.b/main.12.a.b.obb.
        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/obb/";
        path += mActivity.getPackageName();
        path += "/" ;
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            String packageName = mActivity.getPackageName();
            int versionCode = info.versionCode;
            String fileName = "main." + versionCode + "." + packageName + ".obb";
            path += fileName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the returned path stops at the package directory with its
            // trailing slash.
            e.printStackTrace();
        }
        return path;
    }

}
