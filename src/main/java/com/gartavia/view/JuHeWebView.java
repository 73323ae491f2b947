/*
 * Hosts a JavaScript-enabled WebView that loads the JUHE_WEBPAY_URL extra, and turns navigation to
 * a result URL into a call on the SDK's pay callback. The title is set only when a product name
 * extra is present, built as the name, a space and the price. The orderId field decides whether a
 * back press reports a cancellation.
 */
package com.gartavia.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.models.JuHeResModel;

// The web pay page (JUHE_PAY_ORDERID set) and the privacy pages (322/323).
public class JuHeWebView extends Activity {
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("JUHE_PAY_ORDERID");
        if (intent.hasExtra("JUHE_PAY_PNAME")) {
            setTitle(intent.getStringExtra("JUHE_PAY_PNAME") + " " + intent.getStringExtra("JUHE_WEBPAY_PRICE"));
        }
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only URLs containing /webpay/result end the page. For example,
                // .../webpay/result?status=success reports success, while status=fail or no status
                // at all reports code -4. In both cases RESULT_OK is set and the activity
                // finishes.
                if (!url.contains("/webpay/result")) {
                    return;
                }
                OnJuHePayCallBack cb = JuHeSdk.getInstance().getJuHePayCallback();
                if ("success".equals(Uri.parse(url).getQueryParameter("status"))) {
                    cb.onJuHePaySuccess(JuHeResModel.instance().getJuHeString(JuHeWebView.this, "juhe_pay_success"));
                } else {
                    cb.onJuHePayFailed("-4", "pay failed", orderId);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(web);
        web.loadUrl(intent.getStringExtra("JUHE_WEBPAY_URL"));
    }

    @Override
    public void onBackPressed() {
        if (orderId != null) {
            JuHeSdk.getInstance().getJuHePayCallback().onJuHePayFailed("-1", "pay cancelled", orderId);
        }
        finish();
    }
}
