/*
 * Shows a privacy consent dialog once per privacy version and reports the outcome through a
 * JuHeCommonCb. checkJuHePrivacy stores the activity, info and callback that the dialog, the links
 * and the two forwarded results later use, so it must run before onActivityResult or
 * onRequestPermissionsResult. Agreeing saves the version in the "juhe_sdk" preferences and, if
 * needed, asks for storage read permission, and both paths end in success. Refusing reports
 * failure.
 */
package com.gartavia.models;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.view.JuHeWebView;
import com.gartavia.view.zdy.JuHeDialog;

import org.json.JSONObject;

public class JuHePrivacyModel {
    private static JuHePrivacyModel instance;
    private Activity activity;
    private JSONObject info;
    private JuHeCommonCb cb;
    private JuHeDialog dialog;

    public static JuHePrivacyModel getInstance() {
        if (instance == null) {
            instance = new JuHePrivacyModel();
        }
        return instance;
    }

    /**
     * The same "juhe_sdk" preferences file holds JuHeUtils' installed flag.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("juhe_sdk", Context.MODE_PRIVATE);
    }

    private String str(String name) {
        return JuHeResModel.instance().getJuHeString(activity, name);
    }

    public void checkJuHePrivacy(Activity ac, JSONObject privacy_info, JuHeCommonCb cb) {
        activity = ac;
        info = privacy_info;
        this.cb = cb;
        // The dialog is skipped when there is no info, when "enable" is false or missing, or when
        // the saved version equals info's "version": saved "3" with info "3" succeeds at once,
        // while info "4" shows the dialog.
        if (info == null || !info.optBoolean("enable") || info.optString("version").equals(prefs().getString("privacy_version", null))) {
            cb.onJuHeSuccess("privacy agreed");
            return;
        }
        showDialog();
    }

    private void showDialog() {
        LinearLayout links = new LinearLayout(activity);
        links.setOrientation(LinearLayout.VERTICAL);
        // Both request codes only go to startActivityForResult; onActivityResult does not read
        // them.
        addLink(links, "juhe_privacy_policy", "privacy_url", 322);
        addLink(links, "juhe_user_agreement", "agreement_url", 323);
        dialog = new JuHeDialog.Builder(activity).setTitle(str("juhe_privacy_title")).setMessage(str("juhe_privacy_msg"))
                .setPositiveButton(str("juhe_str_agree"), (d, w) -> agree())
                .setNegativeButton(str("juhe_str_refuse"), (d, w) -> cb.onJuHeFail("privacy refused")).create();
        dialog.setView(links);
        // Not cancelable, so only a button or a link closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    // A link closes the dialog and opens the page; onActivityResult shows the dialog again.
    private void addLink(LinearLayout links, String name, final String key, final int requestCode) {
        TextView link = new TextView(activity);
        link.setText(str(name));
        link.setPadding(60, 20, 60, 20);
        link.setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(activity, JuHeWebView.class)
                    .putExtra("JUHE_WEBPAY_URL", info.optString(key)), requestCode);
        });
        links.addView(link);
    }

    private void agree() {
        // The version is saved before the permission step, so agreement is recorded whatever the
        // permission outcome.
        prefs().edit().putString("privacy_version", info.optString("version")).apply();
        String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
            cb.onJuHeSuccess("privacy agreed");
        } else {
            // Without the permission, success waits for onRequestPermissionsResult.
            activity.requestPermissions(new String[]{perm}, 39);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reports success whether the permission was granted or denied.
        cb.onJuHeSuccess("permission answered");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result shows the dialog again, since neither the request code nor the data
        // is checked.
        showDialog();
    }
}
