/*
 * Gives every test a freshly launched game activity and a running stub server. Before each test it
 * clears the SDK singletons that would otherwise carry over between tests in the same JVM. It sets
 * the device id, starts the stub on the configured port, and applies the configured package
 * parameters. Helpers then wait on the main looper for logs, dialogs, started activities and Unity
 * messages. They also replay the steps a player takes during init: accept privacy and grant
 * permissions. waitFor is the common loop: it idles the main looper so posted work runs, and fails
 * after ten seconds.
 */
package com.ZalneRix.Ro2019;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.gartavia.container.JuHeSdkContainer;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.models.JuHeAgeTipsModel;
import com.gartavia.models.JuHePrivacyModel;
import com.gartavia.status.JuHeStatus;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeXmlTools;
import com.jallaren.controller.JallaRenGooglePayCtrl;
import com.jallaren.imp.JallaRenSDKImp;
import com.jallaren.model.JallaRenStatus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server and a fresh game activity, as the app's process would be after a launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The activity built for this test. LittleGameHelper.getActivityInstance() is expected to
     * return it.
     */
    protected UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        // The SDK's singletons outlive a test in this JVM; a launched app starts without them.
        for (Class<?> c : new Class<?>[]{JuHeSdk.class, JuHeSdkContainer.class, JuHePrivacyModel.class, JuHeAgeTipsModel.class,
                JuHeStatus.class, JuHeUserInfo.class, JallaRenSDKImp.class, JallaRenStatus.class, JallaRenGooglePayCtrl.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        JuHeSdk.channelIdJuHe = "0";
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // This id stands for the device in every test. The stub server's per-device data is keyed
        // by it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The stub listens on the port of the configured server URL, so the SDK reaches it without
        // changes.
        StubServer.start(Uri.parse(config("JuHe_Server_Url")).getPort());
        JuHeSdk.getInstance().doJuHeSetNewParams(config("JuHe_Package_Id"), config("JuHe_Package_Key"), config("JuHe_Package_Secret"));
    }

    protected String config(String key) {
        // Reads a key from juhe_config.xml in the app.
        return JuHeXmlTools.readJuHeXmlMsg(activity, "juhe_config.xml", key);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 s. Each round idles the main looper so posted callbacks
        // can make the condition true. On timeout it fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    protected static long count(String tag, String text) {
        // Counts log lines under the tag that contain the text anywhere, so a short text can match
        // several messages.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /** Waits for the game activity to start an activity of that class. */
    protected Intent started(Class<?> c) throws InterruptedException {
        Intent[] found = {null};
        waitFor(() -> {
            // Started intents are consumed while polling. Any that target other classes are
            // dropped and are not seen again.
            Intent i = shadowOf(activity).getNextStartedActivity();
            if (i != null && new ComponentName(activity, c).equals(i.getComponent())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a message to Unity: SDKManager.method(text). */
    protected static void unityGets(String method, String text) throws InterruptedException {
        // Matches "SDKManager.method(" followed by text. Empty text matches any call to that
        // method.
        waitFor(() -> logged("Unity", "SDKManager." + method + "(" + text));
    }

    protected static AlertDialog dialogShowing(String message) throws InterruptedException {
        // Only the latest dialog is checked. A matching dialog covered by a later one is not found
        // here.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(message));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the click's posted work before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Init from Unity, as the player agrees to the privacy policy and answers the permission request. */
    protected void initFromUnity() throws InterruptedException {
        ((LittleGameHelper) LittleGameHelper.getActivityInstance()).initSdk();
        // Accepting the privacy dialog leads to the permission request, which answerPermissions
        // replies to.
        press(dialogShowing(activity.getString(resId("juhe_privacy_msg"))), AlertDialog.BUTTON_POSITIVE);
        answerPermissions();
        waitFor(() -> logged("kxd", "init success"));
    }

    protected void answerPermissions() throws InterruptedException {
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Replies with request code 39 and a single grant result of 0, which is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(39, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0});
    }

    protected void loginFromUnity() throws InterruptedException {
        // The call is 1, and login is complete once Unity gets OnLoginSuccess.
        LittleGameHelper.login(1);
        unityGets("OnLoginSuccess", "");
    }

    protected int resId(String name) {
        // Looks up a string resource id by name. It returns 0 when no resource has that name.
        return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
    }
}
