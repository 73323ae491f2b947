/*
 * Implements the JuHe channel calls on top of JallaRen: init, login, logout, Google Play payment,
 * role events, a floating game-center button and a game-center dialog. Each doJuHeChannel call
 * stores its callback in a field and then starts the JallaRen action; the result later comes
 * through the shared listener, which reads that field. doJuHeChannelInit has to come first,
 * because it registers the listener and sets the activity the other calls use, and a login or
 * logout result can only be delivered after the matching call has stored its callback. The
 * lifecycle hooks keep the activity field on the latest activity.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.callback.OnJuHeAppExitCallBack;
import com.gartavia.callback.OnJuHeChannelLoginCallback;
import com.gartavia.callback.OnJuHeInitCallBack;
import com.gartavia.callback.OnJuHeLogoutCallBack;
import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.models.JuHeResModel;
import com.gartavia.utils.JuHeChannelUserInfo;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.view.zdy.JuHeDialog;
import com.jallaren.controller.JallaRenGooglePayCtrl;
import com.jallaren.imp.JallaRenSDKImp;
import com.jallaren.interfaces.JallaRenSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

// The channel behind JuHeSdk: JallaRen. Its one listener hands each result to the callback of the current call.
public class JuHeSdkContainer {
    /**
     * Tag on the floating button: a second show finds the existing button and does nothing, and
     * hide uses it to find the button to remove.
     */
    private static final String FLOAT_TAG = "jallaren_float";
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static JuHeSdkContainer container;
    /**
     * Set by init, the lifecycle hooks and the floating-button show; login, logout, pay, role
     * events and dialogs all use whichever activity was set last.
     */
    private Activity activity;
    private OnJuHeInitCallBack initCb;
    private OnJuHeChannelLoginCallback loginCb; // the current login or server choice
    private OnJuHeChannelLoginCallback gameLoginCb; // kept from doJuHeChannelLogin: hears a game center log-out
    private OnJuHeLogoutCallBack logoutCb;
    private OnJuHePayCallBack payCb;

    /**
     * Created once with the container and registered with JallaRen in doJuHeChannelInit.
     */
    private final JallaRenSDKListener listener = new JallaRenSDKListener() {
        @Override
        public void onInitSuccess() {
            // Google billing is set up with the stored activity before init success is reported,
            // and the success carries an empty JSONObject as init data.
            JallaRenGooglePayCtrl.instance().initGoogle(activity);
            initCb.onJuHeInitSuccess(new JSONObject());
        }

        @Override
        public void onInitFailed(String code, String msg) {
            // ext is passed as an empty string.
            initCb.onJuHeInitFailed(code, msg, "");
        }

        @Override
        public void onLoginSuccess(String userid, String token) {
            loginCb.onJuHeChannelLoginSuccess(new JuHeChannelUserInfo(userid, token));
            // selectOrder runs with the new user id only after loginCb has been told of the login.
            JallaRenGooglePayCtrl.instance().selectOrder(userid);
        }

        @Override
        public void onLoginFailed(String code, String msg) {
            loginCb.onJuHeChannelLoginFailed(code, msg, "");
        }

        @Override
        public void onLogoutSuccess() {
            // Reached only after doJuHeChannelLogout has set logoutCb, including the callback that
            // the game-center dialog creates.
            logoutCb.onJuHeLogoutSuccess("logout success");
        }

        // No pay callback yet: a purchase verified after login (selectOrder) reports nowhere.
        @Override
        public void onPaySuccess() {
            if (payCb != null) {
                payCb.onJuHePaySuccess("pay success");
            }
        }

        @Override
        public void onPayFailed(String code, String msg, String ext) {
            if (payCb != null) {
                payCb.onJuHePayFailed(code, msg, ext);
            }
        }
    };

    public static JuHeSdkContainer getInstance() {
        if (container == null) {
            container = new JuHeSdkContainer();
        }
        return container;
    }

    /**
     * Looks up an app string resource by name against the stored activity, so the activity must
     * already be set.
     */
    private String str(String name) {
        return JuHeResModel.instance().getJuHeString(activity, name);
    }

    /**
     * The activity and callback are stored before JallaRen init starts, so the listener can use
     * them as soon as a result arrives.
     */
    public void doJuHeChannelInit(Activity ac, OnJuHeInitCallBack cb) {
        activity = ac;
        initCb = cb;
        JallaRenSDKImp.instance().init(ac, listener);
    }

    public void doJuHeChannelLogin(OnJuHeChannelLoginCallback cb) {
        // The callback goes into both fields: loginCb takes this call's result, while gameLoginCb
        // survives a later server choice that replaces loginCb, so a game-center logout still
        // reaches it.
        gameLoginCb = cb;
        loginCb = cb;
        JallaRenSDKImp.instance().login(activity);
    }

    // JallaRen has no server areas: a plain device login.
    public void doJuHeChannelChooseServer(String area, OnJuHeChannelLoginCallback cb) {
        // area is only logged; the callback then takes the next login result just as in
        // doJuHeChannelLogin, while gameLoginCb keeps the earlier one.
        Log.d("kxd", "doJuHeChannelChooseServer area = " + area);
        loginCb = cb;
        JallaRenSDKImp.instance().login(activity);
    }

    public void doJuHeChannelLogout(OnJuHeLogoutCallBack cb) {
        logoutCb = cb;
        JallaRenSDKImp.instance().logout(activity);
    }

    public void doJuHeChannelPay(JuHePayInfo info, OnJuHePayCallBack cb) {
        // payCb stays set after the purchase ends, so later pay results from the listener also
        // reach it.
        payCb = cb;
        // Pays with the JallaRen user id and the product id, price and name; the JuHe order id
        // fills two arguments and the other four are empty strings. getJuHeOrderId returns null
        // unless setJuHeOrderId was called on info before this.
        JallaRenGooglePayCtrl.instance().startGooglePay(activity, JallaRenSDKImp.instance().getUserId(), "", "",
                info.getProductId(), info.getProductPrice(), info.getProductName(), "", "",
                info.getJuHeOrderId(), info.getJuHeOrderId());
    }

    public void doJuHeChannelSubmitGameData(JuHeGameData data, String type) {
        JSONObject event = new JSONObject();
        try {
            // The event name is "role_" plus the type, so type "levelup" gives "role_levelup"; the
            // six role fields follow under their own keys, and a JSONException is rethrown
            // unchecked.
            event.put("event_name", "role_" + type).put("role_id", data.getRoleId())
                    .put("role_name", data.getRoleName()).put("role_level", data.getRoleLevel())
                    .put("server_id", data.getServerId()).put("server_name", data.getServerName())
                    .put("role_create_time", data.getRoleCreateTime());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        JallaRenSDKImp.instance().zdyEvent(activity, event);
    }

    public void doJuHeChannelShowFloat() {
        // Uses the stored activity, so init or a lifecycle hook must have set it.
        doJuHeChannelShowFloat(activity);
    }

    public void doJuHeChannelShowFloat(Activity ac) {
        // Also replaces the stored activity with ac.
        activity = ac;
        FrameLayout root = ac.findViewById(android.R.id.content);
        // If the tagged button is already in the content frame, nothing more is added.
        if (root.findViewWithTag(FLOAT_TAG) != null) {
            return;
        }
        Button b = new Button(ac);
        b.setTag(FLOAT_TAG);
        b.setText(str("jallaren_float"));
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(0xFF3F51B5);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doJuHeChannelShowGameCenter();
            }
        });
        // Placed at the start edge and vertically centred, on top of the content view.
        root.addView(b, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void doJuHeChannelHideFloat() {
        // Searches the stored activity's content frame; when the button is absent nothing happens.
        View v = activity.findViewById(android.R.id.content).findViewWithTag(FLOAT_TAG);
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void doJuHeChannelShowGameCenter() {
        // The message puts the JallaRen user id into the "jallaren_center_account" format string;
        // the close button has a null listener and only dismisses the dialog.
        new JuHeDialog.Builder(activity).setTitle(str("jallaren_center_title"))
                .setMessage(String.format(str("jallaren_center_account"), JallaRenSDKImp.instance().getUserId()))
                .setPositiveButton(str("jallaren_center_logout"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A logout from here reports to gameLoginCb, the callback from the last
                        // doJuHeChannelLogin, so the game hears it as a logout on its login
                        // callback; a failed logout is ignored.
                        doJuHeChannelLogout(new OnJuHeLogoutCallBack() {
                            @Override
                            public void onJuHeLogoutSuccess(String msg) {
                                gameLoginCb.onJuHeChannelLogoutSuccess(msg);
                            }

                            @Override
                            public void onJuHeLogoutFailed(String msg) {
                            }
                        });
                    }
                }).setNegativeButton(str("jallaren_center_close"), null).create().show();
    }

    public void doJuHeChannelAppExit(OnJuHeAppExitCallBack cb) {
        // There is no channel exit step: the callback fires at once.
        cb.onJuHeAppExit();
    }

    public void doJuHeChannelExtendsApi(int api_type, JSONObject params, JuHeCommonCb cb) {
        // Every api_type fails, with a message that names the number.
        cb.onJuHeFail("JallaRen has no extended api " + api_type);
    }

    public String getJuHeChannelSdkVersion() {
        return JallaRenSDKImp.SDK_VERSION;
    }

    /**
     * Each lifecycle hook from onCreate to onDestroy only stores the activity it is given.
     */
    public void onCreate(Activity ac) {
        activity = ac;
    }

    public void onStart(Activity ac) {
        activity = ac;
    }

    public void onResume(Activity ac) {
        activity = ac;
    }

    public void onPause(Activity ac) {
        activity = ac;
    }

    public void onStop(Activity ac) {
        activity = ac;
    }

    public void onRestart(Activity ac) {
        activity = ac;
    }

    public void onDestroy(Activity ac) {
        activity = ac;
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Activity results go to the billing controller; new intents, permission results and back
     * presses are ignored here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JallaRenGooglePayCtrl.instance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed(Activity ac) {
    }

    public boolean dispatchKeyEvent(Activity ac, KeyEvent event) {
        // Always false, so this container never consumes a key event.
        return false;
    }
}
