/*
 * Shows a non-cancelable refund-agreement dialog with the agreement page in a WebView, reporting
 * agree as success and refuse as failure.
 */
package com.gartavia.models;

import android.app.Activity;
import android.webkit.WebView;

import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.status.JuHeStatus;
import com.gartavia.view.zdy.JuHeDialog;

public class JuHeRefundModel {
    private static JuHeRefundModel instance;

    public static JuHeRefundModel instance() {
        if (instance == null) {
            instance = new JuHeRefundModel();
        }
        return instance;
    }

    public void showRefundDialog(Activity ac, final JuHeCommonCb cb) {
        WebView page = new WebView(ac);
        // The URL comes from JuHeStatus, so refund_agreement_url must be set before this call.
        page.loadUrl(JuHeStatus.instance().refund_agreement_url);
        JuHeResModel res = JuHeResModel.instance();
        JuHeDialog dialog = new JuHeDialog.Builder(ac).setTitle(res.getJuHeString(ac, "juhe_refund_title"))
                .setPositiveButton(res.getJuHeString(ac, "juhe_str_agree"), (d, w) -> cb.onJuHeSuccess("refund agreed"))
                .setNegativeButton(res.getJuHeString(ac, "juhe_str_refuse"), (d, w) -> cb.onJuHeFail("refund refused")).create();
        // The WebView serves as the dialog body; since the dialog cannot be cancelled, only its
        // two buttons close it.
        dialog.setView(page);
        dialog.setCancelable(false);
        dialog.show();
    }
}
