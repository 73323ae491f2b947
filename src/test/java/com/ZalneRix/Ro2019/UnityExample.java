package com.ZalneRix.Ro2019;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): the game's activity under Robolectric with the stub server. It plays the Unity
 * scripts' part, calling LittleGameHelper as the C# side does, and prints each UnitySendMessage.
 */
public class UnityExample extends SdkTestBase {
    private int printed;

    @Test
    public void play() throws Exception {
        initFromUnity(); // the player agrees to the privacy policy and answers the permission request
        printUnityMessages();
        LittleGameHelper.login(1);
        unityGets("OnLoginSuccess", "");
        printUnityMessages();
        LittleGameHelper.doJuHeSubmitGameDataCreate("1765000000", "r1", "1", "Hero", "s1", "Server 1");
        LittleGameHelper.doJuHeSubmitGameDataLogin("1765000000", "r1", "1", "Hero", "s1", "Server 1");
        LittleGameHelper.doJuHeSubmitGameDataLevelup("1765000000", "r1", "2", "Hero", "s1", "Server 1");
        LittleGameHelper.payment("cp1", "gem_60", "60 Gems", "A bag of gems", "0.99", "1", "r1", "s1", "", "extra");
        unityGets("OnPayCallBack", "");
        printUnityMessages();
    }

    private void printUnityMessages() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(printed, ShadowLog.getLogsForTag("Unity").size())) {
            System.out.println("UnitySendMessage " + item.msg);
        }
        printed = ShadowLog.getLogsForTag("Unity").size();
    }
}
