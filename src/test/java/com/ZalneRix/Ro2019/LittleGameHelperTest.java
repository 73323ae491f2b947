/*
 * Checks LittleGameHelper's static getters against values set by SdkTestBase or by Robolectric
 * shadows. These cover app and device facts, network type and WiFi level, values the game stores
 * on the activity, and opening a URL.
 */
package com.ZalneRix.Ro2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

public class LittleGameHelperTest extends SdkTestBase {
    @Test
    public void appFacts() {
        assertSame(activity, LittleGameHelper.getActivityInstance());
        // The device id set in SdkTestBase comes back from getMacAddress.
        assertEquals("a1b2c3d4e5f60718", LittleGameHelper.getMacAddress());
        assertEquals("com.ZalneRix.Ro2019", LittleGameHelper.getAppName());
        assertEquals("1.0.3", LittleGameHelper.getAppVersion());
        assertEquals("3", LittleGameHelper.getAppBuild());
        // The path is the main OBB file, named after build 3 and the package.
        assertTrue(LittleGameHelper.getPath().endsWith("/Android/obb/com.ZalneRix.Ro2019/main.3.com.ZalneRix.Ro2019.obb"));
    }

    @Test
    public void networkFacts() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected WiFi network gives "WIFI". A connected mobile network gives "4G".
        assertEquals("WIFI", LittleGameHelper.getWifi4G());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", LittleGameHelper.getWifi4G());

        // Robolectric computes the level from a set fraction: five levels, 0..4.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        // With five levels, 1.0 gives the top level 4 and 0.5 gives level 2.
        assertEquals(4, LittleGameHelper.getWifiRssi());
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        assertEquals(2, LittleGameHelper.getWifiRssi());
    }

    @Test
    public void valuesTheGameKeeps() {
        activity.setBattleryPower(0.75f);
        // The float must come back exactly, since the delta is 0.
        assertEquals(0.75f, LittleGameHelper.getBatteryPower(), 0f);
        activity.setCpServerId("s12");
        assertEquals("s12", LittleGameHelper.getCpServerId());
    }

    @Test
    public void openURL() {
        // Opening a URL must start an ACTION_VIEW intent whose data is that URL.
        LittleGameHelper.openURL("https://example.org/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/news", intent.getDataString());
    }
}
