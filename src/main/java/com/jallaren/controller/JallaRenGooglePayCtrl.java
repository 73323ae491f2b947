/*
 * Runs an in-app purchase through the Play Billing client and then settles it with the SDK's own
 * server. startGooglePay stores the order context in fields, builds the shared BillingClient
 * through initGoogle on first use, connects, looks up the product and launches the purchase flow
 * tagged with the SDK order id. The purchase listener and queryHistory both pass each returned
 * Purchase to verifyGoogleOrder, which signs the Base64 receipt and posts it to the server,
 * consumes the purchase, and on a true "status" checks delivery and sends purchase events. The
 * singleton's fields hold the latest order across these asynchronous callbacks, and results reach
 * the caller only through the SDK listener's onPaySuccess and onPayFailed, with codes -2 to -6.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jallaren.imp.JallaRenSDKImp;
import com.jallaren.interfaces.JallaRenHttpsResult;
import com.jallaren.model.JallaRenStatus;
import com.jallaren.tools.JallaRenAppInfo;
import com.jallaren.tools.JallaRenDeviceInfo;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenMD5;
import com.jallaren.tools.JallaRenToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JallaRenGooglePayCtrl {

    /**
     * Shared billing client, built once by initGoogle and reused for every payment; it stays null
     * until initGoogle runs, so selectOrder and queryHistory need an earlier initGoogle or
     * startGooglePay call.
     */
    private BillingClient billingClient;
    /**
     * Receives the outcome of every launched purchase flow. It is handed to the client builder
     * only once, so replacing it after the client exists would not change where results go.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Set by initGoogle; startGooglePay checks it so the listener and client are built only on the
     * first payment.
     */
    private boolean inited = false;
    private String googleHyOrderId;
    /**
     * This field and googlePrice are copied into JallaRenStatus and the analytics calls after
     * delivery is confirmed; they hold the values of the latest startGooglePay call, not
     * necessarily those of the purchase being verified, e.g. one replayed by queryHistory.
     */
    private String googleProductId;
    private String googlePrice;
    /**
     * User id sent with each receipt to the server; set by startGooglePay or selectOrder.
     */
    private String googleUserid;
    /**
     * Activity used to launch billing flows, read app info and show toasts; replaced on each
     * startGooglePay and initGoogle call.
     */
    public Activity ac;

    public static JallaRenGooglePayCtrl googlePayCtrl = null;

    /**
     * Returns the shared instance, creating it on the first call; all callbacks rely on that
     * single instance's fields.
     */
    public static JallaRenGooglePayCtrl instance() {
        if (googlePayCtrl == null) {
            googlePayCtrl = new JallaRenGooglePayCtrl();
        }
        return googlePayCtrl;
    }

    /**
     * The order fields are set before connecting because the billing and network callbacks read
     * them later, after this method has returned.
     */
    public void startGooglePay(Activity ac, String userid, String extraStr1, String extraStr2,
                               String productId, String money, String username, String extraStr3,
                               String extraStr4, String orderNum, String hyOrderId){
        this.ac = ac;
        this.googleHyOrderId = hyOrderId;
        this.googleProductId = productId;
        this.googlePrice = money;
        this.googleUserid = userid;

        Log.d("kxd", "googleProductId = "+googleProductId + ", productId = "+productId);

        if(!inited) {
            initGoogle(ac);
        }

        // A connection is started on every payment. Only an OK setup result goes on to the product
        // lookup; any other code is reported as onPayFailed with code -2 and the response code in
        // the message.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("kxd", "onBillingServiceDisconnected ---------------------");
                // A disconnect reported by the client is treated as a failed payment with the same
                // code -2 as a failed setup.
                JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-2", "onBillingServiceDisconnected", "-2");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("kxd", "onBillingSetupFinished ---------------------");

                if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showPrductList(productId);
                } else {
                    JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-2", "onBillingSetupFinished " + billingResult.getResponseCode(), "-2");
                }
            }
        });
    }

    /**
     * Builds the purchase listener and the client only when each is absent, so repeated calls keep
     * the first client. The inited flag is set at once, so startGooglePay will not call this
     * again.
     */
    public void initGoogle(Activity ac) {
        this.ac = ac;
        inited = true;

        Log.d("kxd", "initGoogle ------------- 0");

        if (purchasesUpdatedListener == null) {
            Log.d("kxd", "purchasesUpdatedListener == null");
            purchasesUpdatedListener = new PurchasesUpdatedListener() {

                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                    Log.d("kxd", "initGoogle ------------- 1");

                    // An OK result with a list means new purchases: each one is verified on the
                    // server separately, one request per purchase.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        Log.d("kxd", "initGoogle ------------- 1-0");
                        //if item newly purchased
                        for (Purchase purchase : purchases) {
                            verifyGoogleOrder(purchase);
                        }
                    }
                    else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        Log.d("kxd", "initGoogle ------------- 1-1");
                        // Item already owned: look up purchases that still need to be consumed.
                        queryHistory();
                    }
                    else {
                        // Every other code, including a user cancel, ends as onPayFailed with code
                        // -4 and the response code in the message.
                        Log.d("kxd", "initGoogle ------------- 1-2");
                        // Handle any other error codes.
                        JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-4", "onPurchasesUpdated "+billingResult.getResponseCode(), "-4");
                    }
                }
            };
        }
        else {
            Log.d("kxd", "purchasesUpdatedListener != null");
        }

        Log.d("kxd", "initGoogle ------------- 2");

        if(billingClient == null) {
            Log.d("kxd", "billingClient == null");
            // Pending purchases must be enabled, as the billing library requires, before build
            // succeeds; the listener passed here is the one created above.
            billingClient = BillingClient.newBuilder(ac).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        }
        else {
            Log.d("kxd", "billingClient != null");
        }

        Log.d("kxd", "initGoogle ------------- 3");
    }

    /**
     * Reconnects and replays the user's still-owned purchases through verifyGoogleOrder, so a
     * payment whose server check never finished can still be credited. The user id is stored first
     * because the verification request reads it.
     */
    public void selectOrder(String userid) {
        Log.d("kxd", "connectGoogle --------------------- ");
        this.googleUserid = userid;

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("kxd", "onBillingServiceDisconnected --------------------- 0");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("kxd", "onBillingSetupFinished --------------------- 1");
                // queryHistory runs whatever setup code came back.
                queryHistory();
            }
        });
    }

    /**
     * Looks up the product and starts the purchase screen. The isFeatureSupported result for the
     * literal string decides the path: OK uses the ProductDetails query, anything else uses the
     * older SkuDetails query. Both tag the flow with googleHyOrderId.
     */
    private void showPrductList(String productId) {
        if (billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK) {//isFeatureSupported传入参数是区分大小写的字符串。
            Log.d("kxd", "showPrductList isFeatureSupported == OK");

            List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
            // A single in-app product is requested, the id passed in by startGooglePay.
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(skuList).build();

            if (billingClient != null) {
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                        Log.i("kxd", "google pay onProductDetailsResponse  ===== ");

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {

                            Log.i("kxd", "google pay onProductDetailsResponse  ===== 1, "+productDetailsList.size());

                            // One billing flow is launched per returned product; since only one id
                            // was requested, at most one entry is expected.
                            for (ProductDetails productDetails : productDetailsList) {

                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                                        .setObfuscatedAccountId(googleHyOrderId)
                                        .setObfuscatedProfileId(googleHyOrderId)
                                        .build();

                                billingClient.launchBillingFlow(ac, billingFlowParams);
                            }
                        }
                        else {
                            // A failed lookup or a null list is reported as onPayFailed with code
                            // -3. An OK result with an empty list launches nothing and reports
                            // nothing.
                            Log.i("kxd", "google pay onSkuDetailsResponse  ===== 2");
                            JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-3", "onSkuDetailsResponse " + billingResult.getResponseCode(), "-3");
                        }
                    }
                });
            }
        } else {
            Log.d("kxd", "showPrductList isFeatureSupported == Not OK");

            List<String> skuList = new ArrayList<>();
            skuList.add(productId);

            Log.i("kxd", "google pay showPrductList googleProductId = " + googleProductId + ", productId = " + productId);

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                            Log.i("kxd", "google pay onSkuDetailsResponse  ===== ");

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                                Log.i("kxd", "google pay onSkuDetailsResponse  ===== 1, "+skuDetailsList.size());

                                // Unlike the ProductDetails path, each returned SKU must equal the
                                // requested id before a flow starts. If none match, no flow starts
                                // and no failure is reported.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();

                                    Log.i("kxd", "google pay onSkuDetailsResponse sku ===== " + sku);

                                    if (productId.equals(sku)) {

                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .setObfuscatedAccountId(googleHyOrderId)
                                                .setObfuscatedProfileId(googleHyOrderId)
                                                .build();

                                        billingClient.launchBillingFlow(ac, billingFlowParams);
                                    }
                                }
                            }
                            else {
                                Log.i("kxd", "google pay onSkuDetailsResponse  ===== 2");
                                JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-3", "onSkuDetailsResponse " + billingResult.getResponseCode(), "-3");
                            }
                        }
                    });
        }
    }

    /**
     * 查询最近的购买行为。
     */
    public void queryHistory() {
        // 查询是否有需要消耗的商品
        Log.d("kxd", "查询是否有需要消耗的商品");

        // Chooses between the two query forms with the same feature check as showPrductList. Both
        // fetch owned in-app purchases and verify each one. A failure or null list gives
        // onPayFailed with code -5.
        if (billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK) {//isFeatureSupported传入参数是区分大小写的字符串。
            Log.d("kxd", "queryHistory isFeatureSupported == OK");
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult,
                                                             List<Purchase> list) {

                            Log.d("kxd", "查询是否有需要消耗的商品 onQueryPurchasesResponse 1");

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                Log.d("kxd", "查询是否有需要消耗的商品 onQueryPurchasesResponse 2, "+list.size());
                                for (Purchase purchase : list) {
                                    verifyGoogleOrder(purchase);
                                }
                            }
                            else {
                                JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-5", "onPurchaseHistoryResponse " + billingResult.getResponseCode(), "-5");
                            }
                        }
                    });
        }
        else {
            Log.d("kxd", "queryHistory isFeatureSupported == Not OK");
            billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP,
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult,
                                                             List<Purchase> list) {

                            Log.d("kxd", "查询是否有需要消耗的商品 onQueryPurchasesResponse 1");

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                Log.d("kxd", "查询是否有需要消耗的商品 onQueryPurchasesResponse 2, "+list.size());
                                for (Purchase purchase : list) {
                                    verifyGoogleOrder(purchase);
                                }
                            }
                            else {
                                JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-5", "onPurchaseHistoryResponse " + billingResult.getResponseCode(), "-5");
                            }
                        }
                    });
        }
    }

    /**
     * Builds a signed verification request from the purchase receipt and posts it to the server;
     * the reply decides between onPaySuccess and onPayFailed -6. If the receipt JSON cannot be
     * parsed, the exception is only logged, and no request, consume or listener call follows.
     */
    private void verifyGoogleOrder(Purchase purchase) {
        Log.i("kxd", "\ngoogle pay onPurchasesUpdated");
        Log.i("kxd", "purchase.getAccountIdentifiers().getObfuscatedAccountId() = "+purchase.getAccountIdentifiers().getObfuscatedAccountId());
        Log.i("kxd", "purchase.getAccountIdentifiers().getObfuscatedProfileId() = "+purchase.getAccountIdentifiers().getObfuscatedProfileId());
        Log.i("kxd", "purchase.getDeveloperPayload() = "+purchase.getDeveloperPayload());
        Log.i("kxd", "purchase.getOrderId() = "+purchase.getOrderId());
        Log.i("kxd", "purchase.getOriginalJson() = "+purchase.getOriginalJson());
        Log.i("kxd", "purchase.getPackageName() = "+purchase.getPackageName());
        Log.i("kxd", "purchase.getPurchaseToken() = "+purchase.getPurchaseToken());
        Log.i("kxd", "purchase.getSignature() = "+purchase.getSignature());
        Log.i("kxd", "purchase.getPurchaseState() = "+purchase.getPurchaseState());
        Log.i("kxd", "purchase.getPurchaseTime() = "+purchase.getPurchaseTime());
        Log.i("kxd", "purchase.getQuantity() = "+purchase.getQuantity());
        Log.i("kxd", "purchase.getSkus() = "+purchase.getSkus());

        String originalJson = purchase.getOriginalJson();

        Log.i("kxd", "originalJson = "+originalJson);

        try {
            JSONObject jsonObject = new JSONObject(originalJson);
            // The SDK order id was passed to Google as the obfuscated account id
            String obfuscatedAccountId = jsonObject.optString("obfuscatedAccountId", "");

            Log.i("kxd", "obfuscatedAccountId = "+obfuscatedAccountId);

            // Base64.DEFAULT wraps lines and ends with a newline. The same encoded string goes
            // into both the signature and the request, so the two must be built from one value.
            String base64OriginalJson = new String(Base64.encode(originalJson.getBytes(), Base64.DEFAULT));

            Log.i("kxd", "base64OriginalJson = "+base64OriginalJson);

            String unsign = "";
            Log.i("kxd", "getAppId == "+JallaRenAppInfo.getAppId(ac));
            Log.i("kxd", "getBundleId == "+JallaRenAppInfo.getBundleId(ac));
            Log.i("kxd", "getAppVersionCode == "+JallaRenAppInfo.getAppVersionCode(ac));
            // The string is the app secret followed by key and value pairs with the keys in
            // alphabetical order. The orderid pair is added only when the receipt carries an id,
            // e.g. secret + "client_id" + appId + "client_package" + bundle + "client_version" +
            // code + "orderid" + id + "originalJson" + base64.
            if (obfuscatedAccountId.equals("")) {
                unsign = JallaRenAppInfo.getAppSecret(ac) + "client_id" + JallaRenAppInfo.getAppId(ac)
                        + "client_package" + JallaRenAppInfo.getBundleId(ac)
                        + "client_version" + JallaRenAppInfo.getAppVersionCode(ac)
                        + "originalJson" + base64OriginalJson;
            }
            else {
                unsign = JallaRenAppInfo.getAppSecret(ac) + "client_id" + JallaRenAppInfo.getAppId(ac)
                        + "client_package" + JallaRenAppInfo.getBundleId(ac)
                        + "client_version" + JallaRenAppInfo.getAppVersionCode(ac)
                        + "orderid" + obfuscatedAccountId
                        + "originalJson" + base64OriginalJson;
            }

            // The upper-case MD5 digest of that string is sent as the request signature.
            String sign = JallaRenMD5.upperCaseMd5(unsign);
            Log.i("kxd", "sign == "+sign + ", userid = "+googleUserid);

            JallaRenHttpsApi.getInstance().jallarenVerifyGoogleOrder(ac, googleUserid, obfuscatedAccountId,
                    JallaRenAppInfo.getAppId(ac), JallaRenAppInfo.getBundleId(ac), JallaRenAppInfo.getAppVersionCode(ac),
                    base64OriginalJson, sign, new JallaRenHttpsResult(){
                        @Override
                        public void result(String res) {

                            // The purchase is consumed before the reply is examined, so it happens
                            // for null, failing and successful replies alike. Once consumed, the
                            // purchase is no longer returned by queryHistory.
                            consumeProduct(purchase);

                            if (res == null) {
                                JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-6", "res == null", "-6");
                                return;
                            }

                            try {

                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.optBoolean("status")) {
                                    JallaRenSDKImp.instance().getJallaRenSDKListener().onPaySuccess();
                                    if (googleHyOrderId!=null && !googleHyOrderId.equals("")){
                                        checkOrderSuccess(googleHyOrderId);
                                    }
                                }
                                else {
                                    // On a false status the server's message is shown and passed
                                    // to onPayFailed with code -6. Unparseable replies take the
                                    // catch branch below with the same code.
                                    JallaRenToast.showMsg(ac, jsonObject.optString("message"));
                                    JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-6", jsonObject.optString("message"), "-6");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                JallaRenToast.showMsg(ac, "google verify json error");
                                JallaRenSDKImp.instance().getJallaRenSDKListener().onPayFailed("-6", "google verify json error", "-6");
                            }
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();

            Log.d("kxd", "exception = "+e.toString());

        }
    }

    /**
     * Consumes the purchase by its token so the same one-time product can be bought again. The
     * call is asynchronous on the shared client, and nothing waits on its result.
     */
    private void consumeProduct(Purchase purchase) {

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                billingResult.getResponseCode();
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    private void checkOrderSuccess(String orderId) { //校验订单是否到账
        // Signed like the verification request: the secret followed by the app_id, bundleId,
        // deviceid and order_id pairs in alphabetical order. The Android ID used here is also sent
        // as the device parameter.
        String sign = JallaRenMD5.upperCaseMd5(JallaRenAppInfo.getAppSecret(ac) + "app_id" + JallaRenAppInfo.getAppId(ac)
                + "bundleId" + JallaRenAppInfo.getBundleId(ac) + "deviceid" + JallaRenDeviceInfo.getAndroidID(ac) + "order_id" + orderId);
        JallaRenHttpsApi.getInstance().jallarenCheckOrderStatus(ac, JallaRenDeviceInfo.getAndroidID(ac), JallaRenAppInfo.getAppId(ac), JallaRenAppInfo.getBundleId(ac), orderId, sign, new JallaRenHttpsResult() {
            @Override
            public void result(String res) {
                // A null reply ends the check quietly; onPaySuccess has already fired, so the
                // caller is unaffected and only the status fields and events are skipped.
                if (res == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.optBoolean("status")) {
                        // data.num is read as the user's purchase count; it decides firstPay and
                        // which milestone event is sent. A missing value gives 0, which sets
                        // firstPay false and sends no milestone event.
                        int userPurchaseTime = jsonObject.optJSONObject("data").optInt("num");
                        JallaRenStatus.instance().orderCurrency = jsonObject.optJSONObject("data").optString("currency");
                        JallaRenStatus.instance().orderId = orderId;
                        JallaRenStatus.instance().payType = jsonObject.optJSONObject("data").optString("pay_type");
                        JallaRenStatus.instance().productId = googleProductId;
                        // Only a count of exactly 1 marks a first payment; e.g. num 2 sets
                        // firstPay false and later sends second_purchase.
                        if (userPurchaseTime==1){
                            JallaRenStatus.instance().firstPay = true;
                        }else {
                            JallaRenStatus.instance().firstPay = false;
                        }
                        JallaRenStatus.instance().amount = googlePrice;
                        JallaRenStatus.instance().payTime = jsonObject.optJSONObject("data").optString("pay_time");

                        //Appsflyer上报成功支付
                        JallaRenAppsFlyerCtrl.instance().afEventPay(ac,googlePrice);
                        //Firebase上报成功支付
                        JallaRenFirebaseCtrl.instance().firebaseEventPay(ac,googlePrice);
                        //自定义事件上报
                        //判断是否是首购
                        if (userPurchaseTime==1){
                            //上报首次付费
                            Log.d("kxd","上报首次付费");
                            // One event object named first_purchase goes to all three analytics
                            // controllers. Counts of 2 and 3 repeat this with second_purchase and
                            // third_purchase; counts above 3 get only the pay events sent above.
                            JSONObject dataObj = new JSONObject();
                            try {
                                // put with a fixed non-null key and string value does not raise
                                // here, so the rethrow is not expected to run.
                                dataObj.put("event_name", "first_purchase");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            JallaRenAppsFlyerCtrl.instance().afZdyEvent(ac,dataObj);
                            JallaRenFirebaseCtrl.instance().firebaseZdyEvent(ac,dataObj);
                            JallaRenFbEventCtrl.instance().fbZdyEvent(ac,dataObj);
                        }else if (userPurchaseTime==2){
                            //上报二次付费
                            Log.d("kxd","上报二次付费");
                            JSONObject dataObj = new JSONObject();
                            try {
                                dataObj.put("event_name", "second_purchase");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            JallaRenAppsFlyerCtrl.instance().afZdyEvent(ac,dataObj);
                            JallaRenFirebaseCtrl.instance().firebaseZdyEvent(ac,dataObj);
                            JallaRenFbEventCtrl.instance().fbZdyEvent(ac,dataObj);
                        }else if (userPurchaseTime==3){
                            //上报三次付费
                            Log.d("kxd","上报三次付费");
                            JSONObject dataObj = new JSONObject();
                            try {
                                dataObj.put("event_name", "third_purchase");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            JallaRenAppsFlyerCtrl.instance().afZdyEvent(ac,dataObj);
                            JallaRenFirebaseCtrl.instance().firebaseZdyEvent(ac,dataObj);
                            JallaRenFbEventCtrl.instance().fbZdyEvent(ac,dataObj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
