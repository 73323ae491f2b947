/*
 * Gives a game one entry point for SDK init, login, logout, payment, game-data reporting and
 * Activity lifecycle events, and passes each to the channel layer in JuHeSdkContainer and to
 * server requests in JuHeUtils. Init is an asynchronous chain: platform config fetch, privacy
 * check, age-tips icon, network check, channel init, then an optional activation post and update
 * check. Payment creates a server order and then either hands it to the channel SDK (paytype "1")
 * or opens a web pay screen (paytype "2"). The methods share the remembered Activity, the static
 * channel id and init callback, the init flags, and the payment flag with its pending pay info.
 * Most methods use the Activity field directly, so doJuHeInit or onCreate must run first;
 * doJuHeLogin and doJuHeInsideLogin just return when it is missing.
 */
package com.gartavia.juhesdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hydata.HyData;
import com.gartavia.callback.JuHeCheckCallBack;
import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnJuHeAppExitCallBack;
import com.gartavia.callback.OnJuHeChannelLoginCallback;
import com.gartavia.callback.OnJuHeCreateOrderCallback;
import com.gartavia.callback.OnJuHeGetServerIdCallBack;
import com.gartavia.callback.OnJuHeInitCallBack;
import com.gartavia.callback.OnJuHeLoginCallBack;
import com.gartavia.callback.OnJuHeLogoutCallBack;
import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.container.JuHeSdkContainer;
import com.gartavia.error.JuHeErrorCode;
import com.gartavia.models.JuHeAdjustCtrl;
import com.gartavia.models.JuHeAgeTipsModel;
import com.gartavia.models.JuHePrivacyModel;
import com.gartavia.models.JuHeRefundModel;
import com.gartavia.models.JuHeResModel;
import com.gartavia.status.JuHeStatus;
import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.utils.JuHeChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeXmlTools;
import com.gartavia.view.JuHeUpdateView;
import com.gartavia.view.JuHeWebView;
import com.gartavia.view.zdy.JuHeDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nested callbacks read and write these instance fields through JuHeSdk.this, so a later call that
 * replaces a field changes what an earlier pending callback sees.
 */
public class JuHeSdk {
    /**
     * Set by doJuHeInit, by the two-argument doGetJuHeServerId and by onCreate; onDestroy leaves
     * it in place.
     */
    private Activity activity;
    /**
     * Stored only by doJuHeLogin and returned by getLoginCb; null until the first login call.
     */
    private OnJuHeLoginCallBack loginJuHeCb;
    /**
     * Replaced by each accepted doJuHePay; after order creation the server's order id and product
     * id are written into this same object.
     */
    private JuHePayInfo jhPayInfo;
    /**
     * Filled from the init config's "age_approprivate_tips" object. It stays null until that reply
     * is parsed, or when the key is absent, and every age-icon display checks it first.
     */
    private JSONObject ageFitTipsJuHe = null;
    /**
     * Static and starting at "0". doGetJuHeServerId and a successful channel init overwrite it,
     * and it prefixes translated init error codes.
     */
    public static String channelIdJuHe = "0";// 渠道号
    /**
     * Set true when doJuHeInit starts and set false only when channel init resolves in
     * realJuHeInit; while it is true, onRequestPermissionsResult does not restart init.
     */
    private boolean isJuHeIniting = false; //是否正在进行SDK初始化
    /**
     * Set true only after a successful channel init; a true value stops onRequestPermissionsResult
     * from running init again.
     */
    private boolean isJuHeInited = false; //是否已经初始化
    /**
     * Static so that the network-error dialog and the permission callback can rerun doJuHeInit
     * with the caller's original callback.
     */
    private static OnJuHeInitCallBack icbJuHe; //初始化回调
    /**
     * Holds the callback of the last accepted payment; payment handlers call their own pcb
     * argument, not this field.
     */
    private static OnJuHePayCallBack mJuHePcb;// 支付回调
    /**
     * Guards doJuHePay against a second payment while a refund dialog or order creation is still
     * pending.
     */
    private boolean isJuHePaying = false;// 正在支付中

    /**
     * Public and static; getInstance fills it lazily on first use.
     */
    public static JuHeSdk sdkJuHe;

    private JuHeSdk() {

    }

    public static JuHeSdk getInstance() {
        // Plain null check with no locking: the first call creates the instance and every later
        // call returns the same one.
        if (sdkJuHe == null) {
            sdkJuHe = new JuHeSdk();
        }

        return sdkJuHe;
    }

    /**
     * 获取渠道号
     *
     * @return String
     */
    public String getJuHeChannelID() {
        // Returns "0" until a server-id lookup or channel init stores a value, and "" if the
        // server sent no channel_id.
        return channelIdJuHe;
    }

    /**
     * 获取服务器ID
     */
    public void doGetJuHeServerId(final OnJuHeGetServerIdCallBack serverCb) {
        // Uses the activity field, so it needs an earlier init or onCreate. A null reply shows a
        // weak-network toast, and a reply with success false or bad JSON only logs; in these cases
        // serverCb is never called.
        JuHeUtils.doJuHeRequestJuHeServerStatus(activity, new JuHeWebResult() {
            @Override
            public void resultJuHe(String result) {
                if (result == null) {
                    Toast.makeText(activity, JuHeResModel.instance()
                            .getJuHeString(activity,
                                    "juhe_network_weak"), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isSuccess = json.getBoolean("success");
                    if (isSuccess) {
                        // getString throws when cp_channel_id is missing; the catch below then
                        // skips the callback and leaves channelIdJuHe unchanged.
                        String cpChannelId = json.getJSONObject("data").getString("cp_channel_id");
                        // optString gives "" for a missing channel_id, so the stored channel id
                        // can become empty while the call still succeeds.
                        channelIdJuHe = json.getJSONObject("data").optString("channel_id");
                        serverCb.onJuHeGetServerIdSuccess(cpChannelId, channelIdJuHe);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void doGetJuHeServerId(final Activity ac, final OnJuHeGetServerIdCallBack serverCb) {
        // Stores the given Activity first so that later calls without an Activity argument use it;
        // the reply handling matches the one-argument overload.
        activity = ac;
        JuHeUtils.doJuHeRequestJuHeServerStatus(ac, new JuHeWebResult() {

            @Override
            public void resultJuHe(String result) {
                if (result == null) {
                    Toast.makeText(ac, JuHeResModel.instance()
                            .getJuHeString(ac,
                                    "juhe_network_weak"), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isSuccess = json.getBoolean("success");
                    if (isSuccess) {
                        String cpChannelId = json.getJSONObject("data").getString("cp_channel_id");
                        channelIdJuHe = json.getJSONObject("data").optString("channel_id");
                        serverCb.onJuHeGetServerIdSuccess(cpChannelId, channelIdJuHe);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * SDK初始化
     */
    public void doJuHeInit(final Activity activity, final OnJuHeInitCallBack icb) {
        // Returns at once, and every outcome arrives through icb after the asynchronous steps. If
        // the privacy step or the age-tips step fails, icb is not called and isJuHeIniting stays
        // true, because only realJuHeInit clears it.
        this.activity = activity;
        icbJuHe = icb;
        // Set before any request starts, so a permission result that arrives during the chain does
        // not start a second init.
        isJuHeIniting = true;
        Log.d("kxd", "doJuHeInit   1");
        // Shares the game Activity through JuHeStatus for code that reads it from there.
        JuHeStatus.instance().gameActivity = activity;
        //获取OAID
        JuHeUtils.getJuHeOaid(activity);
        //初始化平台URl
        JuHeConstants.initRealSJJHUrl(activity, new JuHeCommonCb() {
            @Override
            public void onJuHeSuccess(String newmsg) {
                Log.d("kxd", "doJuHeInit   1-1");
                // A null config body fails init with code "-1001" before anything is parsed or
                // stored.
                if (newmsg == null) {
                    icb.onJuHeInitFailed("-1001", "init failed", "init failed");// 初始化失败
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(newmsg);
                    // Keeps the whole init config in JuHeStatus before the sub-objects are picked
                    // out.
                    JuHeStatus.instance().juheInitInfo = jo;
                    JSONObject gdpr = jo.optJSONObject("privacy_info");
                    // Captured as final for the channel-init callback in realJuHeInit;
                    // optJSONObject yields null when the key is absent, and realJuHeInit checks
                    // for that.
                    final JSONObject cp_channel_info = jo.optJSONObject("cp_channel_info");
                    // Stored before the privacy check so that the age-tips step and later logout
                    // handlers read the same object.
                    ageFitTipsJuHe = jo.optJSONObject("age_approprivate_tips");

                    //初始化全局变量退款相关信息
                    if (jo.has("refund_agreement")) {
                        // Reads refund_agreement.data.enable_refund_agreement and
                        // refund_agreement_url; doJuHePay checks the boolean to decide whether the
                        // refund dialog comes before order creation.
                        JuHeStatus.instance().refund_agreement = jo.optJSONObject("refund_agreement").optJSONObject("data").optBoolean("enable_refund_agreement");
                        JuHeStatus.instance().refund_agreement_url = jo.optJSONObject("refund_agreement").optJSONObject("data").optString("refund_agreement_url");
                    } else {
                        // Without a refund_agreement key the refund dialog is off and the URL is
                        // empty.
                        JuHeStatus.instance().refund_agreement = false;
                        JuHeStatus.instance().refund_agreement_url = "";
                    }
                    //校验隐私政策
                    JuHePrivacyModel.getInstance().checkJuHePrivacy(activity, gdpr, new JuHeCommonCb() {
                        @Override
                        public void onJuHeSuccess(String msg) {
                            Log.d("kxd", "checkJuHePrivacy onSuccess msg = " + msg);
                            // HyData is initialized only after the privacy check succeeds, and
                            // before realJuHeInit sets HyData super properties.
                            HyData.init(activity, "0");

                            JuHeAgeTipsModel.instance().showJuHeAgeTipsIcon(activity, ageFitTipsJuHe, new JuHeCommonCb() {
                                @Override
                                public void onJuHeSuccess(String newmsg) {
                                    // Channel init starts only after the age-tips step reports
                                    // success; a failure there stops the chain with no callback.
                                    realJuHeInit(cp_channel_info, icb);
                                }

                                @Override
                                public void onJuHeFail(String newmsg) {
                                }
                            });
                        }

                        @Override
                        public void onJuHeFail(String msg) {
                            // A privacy failure is only logged, so icb gets no answer for this
                            // init attempt.
                            Log.d("kxd", "checkJuHePrivacy onFail msg = " + msg);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure of the config body fails init with "-1001" and a message
                    // naming the exception type.
                    icb.onJuHeInitFailed("-1001", "init failed, JSONException", "init failed");// 初始化失败
                }
            }

            @Override
            public void onJuHeFail(String msg) {
                Log.d("kxd", "doJuHeInit   1-2");
                // A failed config request reports code "-1" with the request's message and an
                // empty ext.
                icb.onJuHeInitFailed("-1", msg, ""); // 初始化失败
            }
        });

        // Logs right after the config request is sent, before any of the callbacks above run.
        Log.d("kxd", "doJuHeInit   2");
    }

    private void realJuHeInit(final JSONObject cp_channel_info, final OnJuHeInitCallBack icb) {
        // Runs the channel-init stage with the config's cp_channel_info. With no network it shows
        // a retry dialog instead of answering icb. Otherwise channel success combines with
        // cp_channel_info into the init result. Channel failure is turned into a server-translated
        // error code.
        Log.d("kxd", "doJuHeInit   6");
        //网络不给力提示
        if (JuHeUtils.getJuHeNetworkStatus(activity).equals(JuHeConstants.JUHE_NETWORK_NONE)) {
            Log.d("kxd", "doJuHeInit   7");
            // No callback is made here, and isJuHeIniting stays true; the dialog's confirm button
            // is the only way this branch resumes.
            showJuHeNetErrorDialog();
            Log.d("kxd", "doJuHeInit   8");

        } else {
            Log.d("kxd", "doJuHeInit   9");
            JuHeSdkContainer.getInstance().doJuHeChannelInit(activity, new OnJuHeInitCallBack() {
                @Override
                public void onJuHeInitSuccess(JSONObject obj) {
                    Log.d("kxd", "doJuHeInit   10");

                    // Even after channel init succeeded, a missing cp_channel_info fails init with
                    // "-1001" and a weak-network toast.
                    if (cp_channel_info == null) {
                        Toast.makeText(activity, JuHeResModel.instance()
                                .getJuHeString(activity,
                                        "juhe_network_weak"), Toast.LENGTH_SHORT).show();
                        isJuHeIniting = false;
                        icb.onJuHeInitFailed("-1001", "init failed", "init failed");// 初始化失败
                        return;
                    }
                    try {
                        // optBoolean gives false when "success" is missing, which sends control to
                        // the failure branch below.
                        boolean isSuccess = cp_channel_info.optBoolean("success");
                        if (isSuccess) {
                            String cpChannelId = cp_channel_info.optJSONObject("data").optString("cp_channel_id");
                            channelIdJuHe = cp_channel_info.optJSONObject("data").optString("channel_id");
                            try {
                                //回调初始化成功
                                JSONObject jsondata = new JSONObject();
                                // optInt gives 0 when the config has no "code", so the success
                                // JSON then carries code 0.
                                jsondata.put("code", cp_channel_info.optInt("code"));
                                jsondata.put("msg", "init success!");
                                jsondata.put("serverid", cpChannelId);
                                jsondata.put("channel_id", channelIdJuHe);
                                // The caller is told of success before JuHeStatus.channel_id,
                                // server_type and the HyData super properties are set below, so
                                // code running inside onJuHeInitSuccess still sees the earlier
                                // values there.
                                icb.onJuHeInitSuccess(jsondata);

                                JuHeStatus.instance().channel_id = channelIdJuHe;
                                JuHeStatus.instance().server_type = cpChannelId;
                                JSONObject props = new JSONObject();
                                props.put("channel_id", channelIdJuHe); //将前面取好的channel_id作为公共属性
                                // game_id comes from JuHe_AppId in juhe_config.xml and is set next
                                // to channel_id as a super property.
                                props.put("game_id", JuHeXmlTools.readJuHeXmlMsg(activity, "juhe_config.xml", "JuHe_AppId"));
                                HyData.setSuperProperty(props);

                            } catch (JSONException e) {
                                // A JSON error while building the result is only logged, and the
                                // init flags below are still set as successful.
                                e.printStackTrace();
                            }

                            // Marked as inited only on this path; the permission-retry check
                            // depends on it.
                            isJuHeInited = true;
                            isJuHeIniting = false;

                            //尚未记录安装时上报激活数据
                            if (!JuHeUtils.IsJuHeInstalled(activity)) {
                                Log.d("kxd", "doJuHeInit   9-1");
                                JuHeUtils.doJuHePostActiveData(activity);
                            }

                            Log.d("kxd", "doJuHeInit   11");
                            //检测是否需要检查更新
                            JuHeUtils.doJuHeCheckUpdate(activity,
                                    new JuHeWebResult() {
                                        @Override
                                        public void resultJuHe(String result) {
                                            // A null update reply only shows a toast; init has
                                            // already been reported as successful and is not
                                            // affected.
                                            if (result == null) {
                                                Toast.makeText(
                                                        activity,
                                                        JuHeResModel
                                                                .instance()
                                                                .getJuHeString(
                                                                        activity,
                                                                        "juhe_network_weak"),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                return;
                                            }
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                boolean isSuccess = json.getBoolean("success");
                                                // success true means a newer version is offered; the
                                                // whole reply string goes to JuHeUpdateView under
                                                // "JUHE_UPDATE".
                                                if (isSuccess) {// 如果有新的版本信息

                                                    Intent intent = new Intent(activity,
                                                            JuHeUpdateView.class);
                                                    intent.putExtra("JUHE_UPDATE", result); // 将需要的参数传递过去
                                                    activity.startActivity(intent);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        } else {
                            // A config that reports failure passes its numeric code as a string
                            // and its message to the caller; getInt or getString throw if either
                            // is missing.
                            isJuHeIniting = false;
                            icb.onJuHeInitFailed(cp_channel_info.getInt("code") + "", cp_channel_info.getString("message"), "");// 初始化失败
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This catch is reached when the failure branch lacks code or message; icb
                        // then gets no call.
                        Log.d("juhesdk", "init JSONException");
                    }
                }

                @Override
                public void onJuHeInitFailed(String code, String msg, String errorExt) {
                    isJuHeIniting = false;
                    // Example: channel "12" and channel code "500" give "12_1_500". Without a
                    // translation the caller gets that code and the channel's message.
                    String errorCode = channelIdJuHe + "_" + "1_" + code;
                    // Asks the server to translate the composed code for this channel; the
                    // translated code and message replace the local ones only when the server
                    // answers with success true.
                    JuHeUtils.doJuHeTranslateErrorCode(activity, channelIdJuHe, errorCode, new JuHeWebResult() {
                        @Override
                        public void resultJuHe(String result) {
                            // A null translation reply shows a toast only, and icb is not called
                            // for this failure.
                            if (result == null) {
                                Toast.makeText(activity,
                                        JuHeResModel
                                                .instance()
                                                .getJuHeString(
                                                        activity,
                                                        "juhe_network_weak"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                JSONObject json = new JSONObject(result);
                                boolean isSuccess = json.getBoolean("success");
                                if (isSuccess) {
                                    icb.onJuHeInitFailed(
                                            json.getJSONObject("data")
                                                    .getString("error_code"),
                                            json.getJSONObject("data")
                                                    .getString("error_message"), errorExt);// 初始化失败
                                } else {
                                    icb.onJuHeInitFailed(errorCode, msg, errorExt);
                                }
                            } catch (Exception e) {
                                // Any parse problem, including missing data fields, falls back to
                                // the composed code and the channel's message.
                                icb.onJuHeInitFailed(errorCode, msg, errorExt);
                            }
                        }
                    });
                }
            });
        }
        try {
            // Runs in both the network and the no-network branch, after the channel init request
            // is started; exceptions are logged and do not reach icb.
            getDeviceInfo();
        } catch (Exception e) {
            Log.d("kxd", "getDeviceInfo, Exception = " + e.toString());
        }
    }

    /**
     * 执行登录
     */
    public void doJuHeLogin(final OnJuHeLoginCallBack lcb) {
        // Returns without calling lcb when no Activity has been stored. Otherwise it applies the
        // package id from juhe_config.xml, runs channel login and then confirms it with the
        // server. The same channel callback also carries channel-side logout, which ends the
        // server session and reports through lcb.
        if (activity == null) return;
        loginJuHeCb = lcb;
        String id = JuHeXmlTools.readJuHeXmlMsg(activity, "juhe_config.xml", "JuHe_Package_Id");
        // Goes through getInstance, which returns this singleton; it sets the package id before
        // any login request is made.
        getInstance().doJuHeSetNewPackageID(id);

        JuHeSdkContainer.getInstance().doJuHeChannelLogin(new OnJuHeChannelLoginCallback() {
            @Override
            public void onJuHeChannelLoginSuccess(JuHeChannelUserInfo juHeChannelUserInfo) {

                JuHeUtils.doGetJuHeLogininfo(activity, juHeChannelUserInfo, new JuHeWebResult() {
                    @Override
                    public void resultJuHe(String result) {
                        // A null server reply shows a toast and returns, so lcb is not called and
                        // the notice fetch at the end is skipped.
                        if (result == null) {
                            JuHeUtils.showJuHeToastMsg(activity,
                                    JuHeResModel.instance()
                                            .getJuHeString(activity,
                                                    "juhe_network_weak"));
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            // The code is compared as a string: only "0" counts as success.
                            if (!json.getString("code").equals("0")) {
                                //添加特别提示的弹框
                                if (json.getString("code").equals(JuHeErrorCode.JuHe_LOGIN_ERROR_Server_Close)) {
                                    lcb.onJuHeLoginFailed(json.getString("code"), json.optString("msg"), "");
                                    JuHeUtils.showJuHeWarningDialog(activity, JuHeResModel.instance().getJuHeString(activity, "juhe_str_warning"),
                                            json.optString("msg"), JuHeResModel.instance().getJuHeString(activity, "juhe_str_confirm"), null);
                                } else {
                                    // Other failure codes use getString("msg"), which throws if
                                    // msg is missing; the catch then logs and lcb is not called.
                                    lcb.onJuHeLoginFailed(json.getString("code"),
                                            json.getString("msg"), "");
                                    JuHeUtils.showJuHeToastMsg(activity, json.optString("msg"));
                                }

                            } else {
                                //juhe login in
                                JSONObject jo = new JSONObject();
                                try {
                                    // Logs a sdk_login HyData event with the user id from the
                                    // JuHeUserInfo singleton before success is reported.
                                    jo.put("account_id", JuHeUserInfo.getInstance().getJuHe_userid());//作为用户账户ID属性记录
                                    HyData.event("sdk_login", jo);//记录sdk登录事件
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }

                                // Sends the fixed event token through JuHeAdjustCtrl after the
                                // HyData event and before lcb hears of success.
                                JuHeAdjustCtrl.instance().pushAdjustEvent(activity, "ssys4m");
                                // Passes the shared JuHeUserInfo singleton, not a copy made for
                                // this login.
                                lcb.onJuHeLoginSuccess(JuHeUserInfo
                                        .getInstance());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The notice fetch runs after every non-null reply, whether login
                        // succeeded, failed, or could not be parsed.
                        JuHeUtils.doGetJuHeNotice(activity);
                    }

                });
            }

            @Override
            public void onJuHeChannelLoginFailed(String code, String msg, String ext) {
                // The channel's own code is replaced with "-1" and its ext is passed on; the
                // notice is still fetched.
                lcb.onJuHeLoginFailed("-1", msg, ext);
                JuHeUtils.doGetJuHeNotice(activity);
            }

            @Override
            public void onJuHeChannelLogoutSuccess(String msg) {
                // A logout that the channel starts also ends the server session, and lcb gets
                // logout success whichever way that request ends.
                JuHeUtils.doJuHeLogout(activity, new OnJuHeLogoutCallBack() {

                    @Override
                    public void onJuHeLogoutSuccess(String msg) {

                        // Posts the age-icon display to the UI thread; the icon comes back only if
                        // init supplied age tips.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("kxd", "jh  logout , show agefit 0");
                                if (ageFitTipsJuHe != null) {
                                    Log.d("kxd", "jh  logout , show agefit 1");
                                    JuHeAgeTipsModel.instance().showJuHeAgeTipsIcon(activity, ageFitTipsJuHe, new JuHeCommonCb() {
                                        @Override
                                        public void onJuHeSuccess(String msg) {
                                            Log.d("kxd", "jh  logout , show agefit 2");
                                        }

                                        @Override
                                        public void onJuHeFail(String msg) {

                                        }
                                    });
                                }
                            }
                        });

                        // Reported right after the icon display is posted, without waiting for it
                        // to run.
                        lcb.onJuHeLogoutSuccess("logout success");

                    }

                    @Override
                    public void onJuHeLogoutFailed(String msg) {
                        // A failed server logout is still reported to lcb as a successful logout.
                        lcb.onJuHeLogoutSuccess("logout success");
                    }

                });
            }
        });

    }

    /**
     * 更换服务器
     */
    public void doJuHeChooseServer(String area, final OnJuHeLoginCallBack lcb) {

        // Hands the area switch to the channel SDK. Success returns the JuHeUserInfo singleton
        // without a server login request, failures are reported as "-1" with the channel's message
        // and ext, and channel logout events are ignored.
        JuHeSdkContainer.getInstance().doJuHeChannelChooseServer(area, new OnJuHeChannelLoginCallback() {
            @Override
            public void onJuHeChannelLoginSuccess(JuHeChannelUserInfo juHeChannelUserInfo) {
                lcb.onJuHeLoginSuccess(JuHeUserInfo.getInstance());
            }

            @Override
            public void onJuHeChannelLoginFailed(String code, String msg, String ext) {
                lcb.onJuHeLoginFailed("-1", msg, ext);
            }

            @Override
            public void onJuHeChannelLogoutSuccess(String msg) {

            }
        });
    }

    /**
     * 设置新的包ID
     */
    public void doJuHeSetNewPackageID(String packageid) {
        // Passes the id to JuHeUtils; doJuHeLogin calls this with the config-file id before each
        // channel login.
        JuHeUtils.setJuHePackageId(packageid);
    }

    public void doJuHeSetNewParams(String newID, String newkey, String newSecret) {
        // Sets the package id, key and secret in one call to JuHeUtils.
        JuHeUtils.setJuHePackageIdAndSecret(newID, newkey, newSecret);
    }

    /**
     * 自渠道登录
     */
    public void doJuHeInsideLogin(final OnJuHeLoginCallBack lcb) {
        // Skips the channel SDK and logs in through the server only. With no stored Activity it
        // returns without calling lcb. Unlike doJuHeLogin it logs no HyData event and fetches the
        // notice only after a successful login.
        if (activity == null) return;
        //尚未记录安装时上报激活数据
        if (!JuHeUtils.IsJuHeInstalled(activity)) {
            Log.d("kxd", "doJuHeInsideLogin   9-1");
            JuHeUtils.doJuHePostActiveData(activity);
        }

        JuHeUtils.doJuHeGetInsideLoginInfo(activity,
                new JuHeWebResult() {
                    @Override
                    public void resultJuHe(String result) {
                        // A null reply shows a toast, and lcb is not called.
                        if (result == null) {
                            Toast.makeText(
                                    activity,
                                    JuHeResModel
                                            .instance()
                                            .getJuHeString(
                                                    activity,
                                                    "juhe_network_weak"),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            if (!json.getString("code").equals("0")) {
                                // Any code other than "0" is reported with the server's code and
                                // message and also shown as a long toast; a missing msg makes
                                // getString throw into the catch, which skips lcb.
                                lcb.onJuHeLoginFailed(
                                        json.getString("code"),
                                        json.getString("msg"), "");
                                Toast.makeText(activity,
                                        json.optString("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                //juhe login in
                                lcb.onJuHeLoginSuccess(JuHeUserInfo
                                        .getInstance());
                                JuHeUtils.doGetJuHeNotice(activity);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 注销
     */
    public void doJuHeLogout(final OnJuHeLogoutCallBack logoutcb) {
        // Logs out of the channel first. Only after the channel succeeds does the server logout
        // run, and that request answers logoutcb. A channel failure goes straight to logoutcb and
        // leaves the server session alone.
        JuHeSdkContainer.getInstance().doJuHeChannelLogout(new OnJuHeLogoutCallBack() {

            @Override
            public void onJuHeLogoutSuccess(String msg) {
                // logoutcb is answered by JuHeUtils.doJuHeLogout, not here; the age-icon display
                // below is posted right after this request starts.
                JuHeUtils.doJuHeLogout(activity, logoutcb);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("kxd", "jh  logout , show agefit 0");
                        if (ageFitTipsJuHe != null) {
                            Log.d("kxd", "jh  logout , show agefit 1");
                            JuHeAgeTipsModel.instance().showJuHeAgeTipsIcon(activity, ageFitTipsJuHe, new JuHeCommonCb() {
                                @Override
                                public void onJuHeSuccess(String msg) {
                                    Log.d("kxd", "jh  logout , show agefit 2");
                                }

                                @Override
                                public void onJuHeFail(String msg) {

                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onJuHeLogoutFailed(String msg) {
                logoutcb.onJuHeLogoutFailed(msg);
            }
        });
    }

    /**
     * 检查是否显示论坛
     */
    public void JuHeCheckShowUserCenter(final JuHeCheckCallBack callBack) {
        // Posts an empty body to the server with the package id in the query. The answer is true
        // only when both success and data.enable_bbs are true. For example,
        // {"success":true,"data":{"enable_bbs":false}} gives false. A null reply leaves the
        // callback uncalled.
        String juhepostUrl = JuHeConstants.SJJH_SERVER_URL + "/Api/Interface/oppo?package_id=" + JuHeUtils.getJuHePackageId(activity);
        JuHeWebAction.getInstance().doJuHePostAction(juhepostUrl, "",
                new JuHeWebResult() {

                    @Override
                    public void resultJuHe(String result) {
                        if (result == null) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            boolean success = json.getBoolean("success");
                            if (success) {
                                boolean juhebbs = json.getJSONObject("data").getBoolean("enable_bbs");
                                if (juhebbs) {
                                    callBack.JuHeCheckResult(true);
                                } else {
                                    callBack.JuHeCheckResult(false);
                                }
                            } else {
                                callBack.JuHeCheckResult(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing data object or field reaches this catch and gives false.
                            callBack.JuHeCheckResult(false);
                        }
                    }
                });
    }

    /**
     * 获取打开活动的参数
     */
    public void getJuHeActiveConfiguration(final Activity activity, JuHeWebResult result) {
        // Puts package, bundle, device, network and app-version values into the query string.
        // idfa, idfv and uuid are sent empty, imei carries the Android ID, and platform is 2. The
        // given Activity is used instead of the stored one, and the caller's JuHeWebResult gets
        // the raw reply.
        String juheurl = JuHeConstants.SJJH_SERVER_URL + "/api/security/activity_param?package_id="
                + JuHeUtils.getJuHePackageId(activity) + "&bundleid=" + JuHeUtils.getJuHeBundleId(activity) + "&idfa=" +
                "&idfv=" + "&uuid=" + "&imei=" + JuHeUtils.getJuHeAndroidID(activity) +
                "&mac=" + JuHeUtils.getJuHeMacAddr(activity) + "&platform=2" +
                "&version=" + JuHeUtils.getJuHeSystemVersion() +
                "&device_name=" + JuHeUtils.getJuHeDeviceModel() +
                "&device_user_name=" + JuHeUtils.getJuHeDeviceUserName() +
                "&app_name=" + JuHeUtils.getJuHeAppName(activity) +
                "&app_version=" + JuHeUtils.getJuHeAppVersionCode(activity) +
                "&app_build_version=" + JuHeUtils.getJuHeAppVersionName(activity) +
                "&sdk_version=" + JuHeUtils.getJuHeSdkVersion() +
                "&channel_version=" + JuHeSdkContainer.getInstance().getJuHeChannelSdkVersion() +
                "&net_isp=" + JuHeUtils.getJuHeNetIsp(activity) +
                "&net_status=" + JuHeUtils.getJuHeNetworkStatus(activity) +
                "&wifi_ssid=" + JuHeUtils.getJuHeWifiSSID(activity);
        JuHeWebAction.getInstance().doJuHePostAction(
                juheurl, "", result);
    }


    /**
     * 显示用户中心
     */
    public void doJuHeShowGameCenter() {
        // Passes straight to the channel SDK, with no Activity or init check here.
        JuHeSdkContainer.getInstance().doJuHeChannelShowGameCenter();
    }

    /**
     * 显示浮点
     */
    public void doJuHeShowFloat() {
        // The no-argument form leaves the choice of Activity to the channel container.
        JuHeSdkContainer.getInstance().doJuHeChannelShowFloat();
    }

    public void doJuHeShowFloat(Activity ac) {
        // Passes the given Activity instead of the stored one.
        JuHeSdkContainer.getInstance().doJuHeChannelShowFloat(ac);
    }

    /**
     * 隐藏浮点
     */
    public void doJuHeHideFloat() {
        // Passes straight to the channel SDK's float hide.
        JuHeSdkContainer.getInstance().doJuHeChannelHideFloat();
    }

    /**
     * 支付
     *
     * @param jhPayInfo JuHePayInfo
     */
    public void doJuHePay(final JuHePayInfo jhPayInfo, OnJuHePayCallBack pcb) {
        // A call made while an earlier pay awaits its refund answer or order is refused, so the
        // pending handlers keep the earlier call's JuHeSdk.this.jhPayInfo and callback.
        if (isJuHePaying) {
            // The refused call gets code "-1" and "paying", and the earlier payment's flow is left
            // as it was.
            pcb.onJuHePayFailed("-1", "paying", "");
            return;
        }
        // Stored only for calls that are accepted, and returned by getJuHePayCallback; the
        // handlers below call pcb directly.
        mJuHePcb = pcb; // 支付结果回调
        this.jhPayInfo = jhPayInfo;

        // Cleared only when order creation answers, either way, or when the refund dialog fails.
        // The channel pay result and the web pay screen never touch it.
        isJuHePaying = true;
        // jhPayInfo must not be null, because its product id is read here before any order
        // request.
        Log.d("kxd", "doJuHePay === " + this.jhPayInfo.getProductId());
        //如果退款协议开启，则显示退款弹框
        if (JuHeStatus.instance().refund_agreement) {
            // When refund_agreement was enabled in the init config, the user must pass the refund
            // dialog before an order is created; a failed dialog clears the flag and reports "-1"
            // with the dialog's message.
            JuHeRefundModel.instance().showRefundDialog(activity, new JuHeCommonCb() {
                @Override
                public void onJuHeSuccess(String msg) {
                    Log.d("kxd", "doJuHePay 1 === " + JuHeSdk.this.jhPayInfo.getProductId());
                    // Reads JuHeSdk.this.jhPayInfo when the dialog succeeds; later pays are
                    // refused until the flag clears, so this is still the current call's info.
                    JuHeUtils.doJuHeCreateOrder(activity, JuHeSdk.this.jhPayInfo,
                            new OnJuHeCreateOrderCallback() {

                                @Override
                                public void onJuHeCreateOrderSuccess(
                                        JSONObject juheCreateOrderRet) {
                                    // Cleared as soon as the order answers, so a new payment can
                                    // start while the channel payment or web pay page for this one
                                    // is still open.
                                    isJuHePaying = false;
                                    // A null order result reports "-1" with the same weak-network
                                    // text that the toast shows.
                                    if (juheCreateOrderRet == null) {
                                        Toast.makeText(
                                                activity,
                                                JuHeResModel
                                                        .instance()
                                                        .getJuHeString(activity,
                                                                "juhe_network_weak"),
                                                Toast.LENGTH_SHORT).show();
                                        pcb.onJuHePayFailed("-1", JuHeResModel.instance().getJuHeString(activity, "juhe_network_weak"), "");
                                        return;
                                    }
                                    Log.d("kxd", "doJuHePay 2 === " + JuHeSdk.this.jhPayInfo.getProductId());
                                    try {
                                        // paytype "1" means a channel payment. The server's order
                                        // id and product id are written into the shared pay info
                                        // first, so the channel receives the server's product id.
                                        // The channel's success becomes a fixed pay-success
                                        // string, and any channel failure becomes "-3" without the
                                        // channel's code.
                                        if (juheCreateOrderRet.getString("paytype").equals("1")) {
                                            JuHeSdk.this.jhPayInfo.setJuHeOrderId(juheCreateOrderRet.getString("order_id"));
                                            JuHeSdk.this.jhPayInfo.setProductId(juheCreateOrderRet.getString("product_id"));
                                            Log.d("kxd", "doJuHePay 3 === " + JuHeSdk.this.jhPayInfo.getProductId());
                                            JuHeSdkContainer.getInstance().doJuHeChannelPay(JuHeSdk.this.jhPayInfo, new OnJuHePayCallBack() {

                                                @Override
                                                public void onJuHePaySuccess(String msg) {
                                                    pcb.onJuHePaySuccess(JuHeResModel.instance().getJuHeString(activity, "juhe_pay_success"));
                                                }

                                                @Override
                                                public void onJuHePayFailed(String code, String msg, String oderid) {
                                                    pcb.onJuHePayFailed("-3", msg, "");
                                                }
                                            });
                                        } else if (juheCreateOrderRet.getString("paytype").equals("2")) {
                                            // paytype "2" opens the web pay screen with a URL
                                            // built from the package id and order id. For example,
                                            // package id 7 and order A1 give SJJH_WEBPAY_URL +
                                            // "/package_id/7?order=A1". pcb is not called on this
                                            // path.
                                            String juhewebpayUrl = JuHeConstants.SJJH_WEBPAY_URL
                                                    + "/package_id/"
                                                    + JuHeUtils.getJuHePackageId(activity)
                                                    + "?order="
                                                    + juheCreateOrderRet.getString("order_id");
                                            Intent intent = new Intent(activity, JuHeWebView.class);
                                            intent.putExtra("JUHE_WEBPAY_URL", juhewebpayUrl);
                                            // Price and name come from the caller's pay info,
                                            // while product id and order id come from the server's
                                            // reply.
                                            intent.putExtra("JUHE_WEBPAY_PRICE", JuHeSdk.this.jhPayInfo.getProductPrice());
                                            intent.putExtra("JUHE_PAY_PNAME", JuHeSdk.this.jhPayInfo.getProductName());
                                            intent.putExtra("JUHE_PAY_PID", juheCreateOrderRet.getString("product_id"));
                                            intent.putExtra("JUHE_PAY_ORDERID", juheCreateOrderRet.getString("order_id"));
                                            activity.startActivity(intent); // 执行意图
                                        } else {
                                            // Any other paytype value reports "-2", and the flag
                                            // has already been cleared above.
                                            pcb.onJuHePayFailed("-2", "pay type error", "");
                                            Log.d("kxd", "doJuHePay4 === ");
                                        }
                                    } catch (JSONException e) {
                                        // A missing paytype, order_id or product_id lands here;
                                        // pcb is not called, but the flag was cleared earlier.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onJuHeCreateOrderFailed(String code, String msg, boolean isToast) {
                                    // pcb runs before the flag is cleared at the end of this
                                    // handler, so a retry started from inside pcb is refused as
                                    // "paying".
                                    pcb.onJuHePayFailed(code, msg, "");
                                    if (isToast) {
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    Log.d("kxd", "doJuHePay3 === ");
                                    isJuHePaying = false;
                                }
                            });
                }

                @Override
                public void onJuHeFail(String msg) {
                    Log.d("kxd", "doJuHePayFail === ");
                    // The flag is cleared before pcb is called, so a retry from inside the
                    // callback is accepted.
                    isJuHePaying = false;
                    pcb.onJuHePayFailed("-1", msg, "");
                }
            });

            // Logs right after the dialog is shown, before the user answers it.
            Log.d("kxd", "doJuHePay2 === ");
        } else {
            //没有开启退款则直接执行创建订单和支付
            JuHeUtils.doJuHeCreateOrder(activity, this.jhPayInfo,
                    new OnJuHeCreateOrderCallback() {

                        @Override
                        public void onJuHeCreateOrderSuccess(
                                JSONObject juheCreateOrderRet) {
                            // Same order flow as the refund branch, minus the dialog: the same
                            // codes "-1", "-2" and "-3", and the flag cleared when the order
                            // answers.
                            isJuHePaying = false;
                            if (juheCreateOrderRet == null) {
                                Toast.makeText(
                                        activity,
                                        JuHeResModel
                                                .instance()
                                                .getJuHeString(activity,
                                                        "juhe_network_weak"),
                                        Toast.LENGTH_SHORT).show();
                                pcb.onJuHePayFailed("-1", JuHeResModel.instance().getJuHeString(activity, "juhe_network_weak"), "");
                                return;
                            }
                            try {
                                // Writes the server's ids into the shared pay info before the
                                // channel payment, as in the refund branch.
                                if (juheCreateOrderRet.getString("paytype").equals("1")) {
                                    JuHeSdk.this.jhPayInfo.setJuHeOrderId(juheCreateOrderRet.getString("order_id"));
                                    JuHeSdk.this.jhPayInfo.setProductId(juheCreateOrderRet.getString("product_id"));
                                    JuHeSdkContainer.getInstance().doJuHeChannelPay(JuHeSdk.this.jhPayInfo, new OnJuHePayCallBack() {

                                        @Override
                                        public void onJuHePaySuccess(String msg) {
                                            pcb.onJuHePaySuccess(JuHeResModel.instance().getJuHeString(activity, "juhe_pay_success"));
                                        }

                                        @Override
                                        public void onJuHePayFailed(String code, String msg, String oderid) {
                                            pcb.onJuHePayFailed("-3", msg, "");
                                        }
                                    });
                                } else if (juheCreateOrderRet.getString("paytype").equals("2")) {
                                    // Builds the same web pay URL as the refund branch, from the
                                    // package id and the server's order id.
                                    String juhewebpayUrl = JuHeConstants.SJJH_WEBPAY_URL
                                            + "/package_id/"
                                            + JuHeUtils.getJuHePackageId(activity)
                                            + "?order="
                                            + juheCreateOrderRet.getString("order_id");
                                    Intent intent = new Intent(activity, JuHeWebView.class);
                                    intent.putExtra("JUHE_WEBPAY_URL", juhewebpayUrl);
                                    intent.putExtra("JUHE_WEBPAY_PRICE", JuHeSdk.this.jhPayInfo.getProductPrice());
                                    intent.putExtra("JUHE_PAY_PNAME", JuHeSdk.this.jhPayInfo.getProductName());
                                    intent.putExtra("JUHE_PAY_PID", juheCreateOrderRet.getString("product_id"));
                                    intent.putExtra("JUHE_PAY_ORDERID", juheCreateOrderRet.getString("order_id"));
                                    activity.startActivity(intent); // 执行意图
                                } else {
                                    // Unknown paytype values report "-2".
                                    pcb.onJuHePayFailed("-2", "pay type error", "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onJuHeCreateOrderFailed(String code, String msg, boolean isToast) {
                            // The server's code and message pass through unchanged, and isToast
                            // decides whether the message is also shown.
                            pcb.onJuHePayFailed(code, msg, "");
                            if (isToast) {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                            // Cleared after pcb, so a retry made from inside pcb is refused as
                            // "paying".
                            isJuHePaying = false;
                        }
                    });
        }
    }

    /**
     * 提交游戏数据
     *
     * @param juheGameExtraData JuHeGameData
     * @param juheDataTypeDesc  String
     */
    public void doJuHeSubmitGameData(
            final JuHeGameData juheGameExtraData, final String juheDataTypeDesc) {

        // Sets the HyData role id and resets the super properties, then reports the data to the
        // server and then to the channel SDK. A role-login submission also hides the age icon.
        HyData.setRoleId(juheGameExtraData.getRoleId());
        try {
            Log.d("kxd", "after setRoleId 1, super = " + HyData.getSuperProperty());
            JSONObject prop = new JSONObject();
            // channel_id comes from JuHeStatus, which realJuHeInit fills on success; game_id here
            // comes from JuHeAppInfo and not from the config-file read used at init.
            prop.put("channel_id", JuHeStatus.instance().channel_id);//赋值其它属性
            prop.put("game_id", JuHeAppInfo.instance().getJuHeAppId(activity));
            HyData.setSuperProperty(prop);
            Log.d("kxd", "after setRoleId 2, super = " + HyData.getSuperProperty());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // The server submission goes before the channel submission, each with the same data and
        // type string.
        JuHeUtils.doJuHeSubmitGameData(activity, juheGameExtraData,
                juheDataTypeDesc);
        JuHeSdkContainer.getInstance().doJuHeChannelSubmitGameData(juheGameExtraData, juheDataTypeDesc);

        // juheDataTypeDesc must not be null because equals is called on it; only the role-login
        // type hides the age icon.
        if (juheDataTypeDesc.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
            JuHeAgeTipsModel.instance().hideJuHeAgeTipsIcon(activity);
        }
    }

    /**
     * 退出
     */
    public void doJuHeAppExit(OnJuHeAppExitCallBack exitcb) {
        // exitcb is passed to the channel SDK unchanged, and nothing in this class answers it.
        JuHeSdkContainer.getInstance().doJuHeChannelAppExit(exitcb);
    }

    /**
     * 展示年龄图标
     */
    public void showJuHeAgeFitView() {
        // Does nothing until an Activity is stored and init has supplied age tips; the display
        // result is ignored.
        if (activity == null || ageFitTipsJuHe == null) return;
        JuHeAgeTipsModel.instance().showJuHeAgeTipsIcon(activity, ageFitTipsJuHe, new JuHeCommonCb() {
            @Override
            public void onJuHeSuccess(String msg) {
            }

            @Override
            public void onJuHeFail(String msg) {

            }
        });
    }

    /**
     * 隐藏年龄图标
     */
    public void hideJuHeAgeFitView() {
        // Needs only a stored Activity; it does not matter whether age tips were ever loaded.
        if (activity == null) {
            return;
        }
        JuHeAgeTipsModel.instance().hideJuHeAgeTipsIcon(activity);

    }
    /**
     * 调用扩展接口
     */
    public void doJuHeExtendsApi(int api_type, JSONObject jsonObject, final JuHeCommonCb juexcb) {
        // Passes the api type and JSON unchanged; juexcb is answered by the channel container.
        JuHeSdkContainer.getInstance().doJuHeChannelExtendsApi(api_type, jsonObject, juexcb);
    }

    /**
     * H5调用游戏发送Loading相关数据
     */
    public void doJuHeSendH5LoadingData(Context context, String instruction_id, String instruction_ver, String instruction_log, String extend) {
        // Uses the given Context, not the stored Activity.
        JuHeUtils.doJuHeSendH5LoadingData(context, instruction_id, instruction_ver, instruction_log, extend);
    }

    /**
     * 申请权限时回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results for request code 39 with at least one grant entry go only to the privacy model.
        // Every other case, including code 39 with empty results, restarts init when needed and is
        // then passed to the channel SDK.
        Log.e("kxd", "requestCode = " + requestCode + ", permissions.num = " + permissions.length + ", grantResults.num = " + grantResults.length);
        if (requestCode == 39 && grantResults.length > 0) {

            JuHePrivacyModel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        } else {
            Log.e("kxd", "requestCode2 = " + requestCode);
            // Restarts init only when a callback was stored by an earlier doJuHeInit and init is
            // neither running nor finished, using the stored Activity and callback.
            if (!isJuHeIniting && icbJuHe != null && !isJuHeInited) {
                this.doJuHeInit(activity, icbJuHe);
            }
            Log.e("kxd", "start channel onRequestPermissionsResult = " + requestCode);
            //转发给渠道SDK
            JuHeSdkContainer.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        Log.e("kxd", "requestCode3 = " + requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 322 and 323 go to the privacy model, and the channel SDK below still gets every
        // result, these two included.
        if (requestCode == 322 || requestCode == 323) {
            JuHePrivacyModel.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        JuHeSdkContainer.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 物理返回键
     */
    public void onBackPressed(Activity activity) {
        // Passes the given Activity to the channel SDK; the stored one is not changed.
        JuHeSdkContainer.getInstance().onBackPressed(activity);

    }

    /**
     * 创建
     */
    public void onCreate(Activity activity) {
        // Stores the Activity in this object and in JuHeStatus before the channel onCreate, so
        // later calls without an Activity argument can run.
        this.activity = activity;
        JuHeStatus.instance().gameActivity = this.activity;
        JuHeSdkContainer.getInstance().onCreate(this.activity);
    }

    /**
     * 销毁
     */
    public void onDestroy(Activity activity) {
        // Only the channel SDK is told; the stored Activity and all flags stay as they were.
        JuHeSdkContainer.getInstance().onDestroy(activity);
    }

    /**
     * 有intent进入
     */
    public void onNewIntent(Intent intent) {

        // Passes the intent to the channel SDK unchanged.
        JuHeSdkContainer.getInstance().onNewIntent(intent);

    }

    /**
     * 暂停
     */
    public void onPause(Activity activity) {
        // The channel SDK pauses first, then JuHeUtils.
        JuHeSdkContainer.getInstance().onPause(activity);
        JuHeUtils.onPause(activity);
    }

    /**
     * 重启
     */
    public void onRestart(Activity activity) {
        // Passes to the channel SDK only.
        JuHeSdkContainer.getInstance().onRestart(activity);

    }

    /**
     * 重新获得焦点
     */
    public void onResume(Activity activity) {
        // The channel SDK resumes first, then JuHeUtils, matching the order in onPause.
        JuHeSdkContainer.getInstance().onResume(activity);
        JuHeUtils.onResume(activity);

    }

    /**
     * 启动
     */
    public void onStart(Activity activity) {
        // Passes to the channel SDK only.
        JuHeSdkContainer.getInstance().onStart(activity);

    }

    /**
     * 停止
     */
    public void onStop(Activity activity) {
        // Passes to the channel SDK only.
        JuHeSdkContainer.getInstance().onStop(activity);

    }

    public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        // Returns the channel container's answer as the handled flag for the key event.
        return JuHeSdkContainer.getInstance().dispatchKeyEvent(activity, event);
    }

    public Activity getJuHeCurrentActivity() {
        // Null until doJuHeInit, the two-argument doGetJuHeServerId or onCreate has run.
        return activity;
    }

    /**
     * Returns the callback of the latest doJuHePay call that was not refused because a payment was
     * running.
     */
    public OnJuHePayCallBack getJuHePayCallback() {
        return mJuHePcb;
    }


    private void showJuHeNetErrorDialog() {

        // Builds a dialog that the user cannot cancel. Its confirm button checks the network
        // again: with still no network it shows a new dialog, and otherwise it reruns the whole
        // doJuHeInit chain with the stored callback.
        JuHeDialog.Builder builder = new JuHeDialog.Builder(activity);
        builder.setMessage(JuHeResModel.instance().getJuHeString(activity, "juhe_net_msg"));
        builder.setTitle(JuHeResModel.instance().getJuHeString(activity, "juhe_net_title"));
        builder.setPositiveButton(JuHeResModel.instance().getJuHeString(activity, "juhe_net_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //再次检测网络，如果可用则进行初始化
                if (JuHeUtils.getJuHeNetworkStatus(activity) == JuHeConstants.JUHE_NETWORK_NONE) {
                    showJuHeNetErrorDialog();
                } else {
                    doJuHeInit(activity, icbJuHe);
                }
            }
        });
        JuHeDialog juheGameDialog = builder.create();
        // Not cancelable, so back or an outside tap cannot close it without going through the
        // confirm button's check.
        juheGameDialog.setCancelable(false);
        juheGameDialog.show();

    }


    public OnJuHeLoginCallBack getLoginCb() {
        // Returns the callback from the last doJuHeLogin call, or null if login was never called.
        return loginJuHeCb;
    }

    private void getDeviceInfo() {
    }
}
