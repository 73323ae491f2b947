/*
 * Drives the JallaRen channel under Robolectric against the in-process stub server, then checks
 * what reaches Unity, the stub server's records and the log tags. Most tests first call
 * initFromUnity and loginFromUnity from SdkTestBase, then start a payment, a purchase, the float
 * or a lifecycle call. Purchases are injected by reflection into JallaRenGooglePayCtrl. owned()
 * reads its billing client's list of held purchases and listener() reads its purchases-updated
 * listener. With these, buy() can hand a paid purchase over the way the store would. Orders are
 * read from StubServer.orders, and lastOrder() takes that map's last key as the order just made.
 */
package com.ZalneRix.Ro2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.status.JuHeStatus;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.view.JuHeWebView;
import com.jallaren.controller.JallaRenGooglePayCtrl;
import com.jallaren.imp.JallaRenSDKImp;
import com.jallaren.model.JallaRenStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The JallaRen channel's jobs: Google Play pay, web pay, pay checks, purchases left unconsumed, game center, events, lifecycle. */
public class ChannelTest extends SdkTestBase {
    /**
     * Three purchases by a new player. Each must be recorded by the stub, reported to Unity,
     * logged as the first, second or third purchase and cleared from the held list. Finally,
     * handing the first token again must be rejected and not counted.
     */
    @Test
    public void payThroughTheChannel() throws Exception {
        // A new player: the JallaRen server counts the paid orders of the device's user.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        initFromUnity();
        loginFromUnity();
        // ok is the success text Unity should get. first keeps round 0's token for the replay
        // after the loop.
        String ok = "OnPayCallBack(0|" + activity.getString(resId("juhe_pay_success")), first = null;
        String[] events = {"first_purchase", "second_purchase", "third_purchase"};
        for (int i = 0; i < 3; i++) {
            // Prices run 1.99, 2.99 and 3.99. pay() returns the JuHe order after the store sheet
            // is cancelled. Each token is made unique with nanoTime so the stub sees a new
            // purchase every round.
            String price = (i + 1) + ".99", order = pay("g" + i, price), token = "t" + System.nanoTime(), ev = events[i];
            JSONObject o = StubServer.orders.get(order);
            // Round 0 expects "g0 gem 1.99 <JuHe user id>" built from the stub order's fields.
            assertEquals("g" + i + " gem " + price + " " + JuHeUserInfo.getInstance().getJuHe_userid(), o.get("cp_order_id") + " " + o.get("product_id") + " " + o.get("price") + " " + o.get("user_id"));
            first = i == 0 ? token : first;
            buy(order, token); // the player pays this time
            waitFor(() -> sent("AppsFlyer", ev) && sent("Firebase", ev) && sent("FacebookEvents", ev));
            // The count of successes is cumulative over the log, so round i expects i + 1.
            assertEquals(i + 1, count("Unity", ok));
            // The stub must hold the token and the held list must be empty again after
            // verification.
            assertTrue(StubServer.purchases.contains(token) && owned().isEmpty());
            JallaRenStatus s = JallaRenStatus.instance();
            // firstPay is true only in round 0. Every round expects product gem, pay type google
            // and currency USD.
            assertEquals(order + " " + (i == 0) + " " + price + " gem google USD", s.orderId + " " + s.firstPay + " " + s.amount + " " + s.productId + " " + s.payType + " " + s.orderCurrency);
            assertTrue(logged("AppsFlyer", "af_order_id=" + order) && logged("Firebase", "transaction_id=" + order));
        }
        // The first token comes back under the newest order. Unity must get -3, and af_purchase
        // must stay at three.
        buy(lastOrder(), first); // the first purchase handed again
        unityGets("OnPayCallBack", "-3|purchase already verified");
        assertEquals(3, count("AppsFlyer", "af_purchase"));
    }

    /**
     * Package 2002 pays on the web. payment opens JuHeWebView with the web-pay URL carrying the
     * new order. The test then fetches the stub's redirect for that order and feeds its location
     * to the page's WebViewClient as a page start. That must send success to Unity and finish the
     * page.
     */
    @Test
    public void payOnTheWeb() throws Exception {
        initFromUnity();
        loginFromUnity();
        JuHeSdk.getInstance().doJuHeSetNewParams("2002", "key2002", "secret2002");
        LittleGameHelper.payment("w1", "gem", "Gems", "d", "4.99", "1", "r1", "s1", "", "cb");
        Intent page = started(JuHeWebView.class);
        String order = lastOrder(), server = config("JuHe_Server_Url");
        assertEquals(JuHeConstants.SJJH_WEBPAY_URL + "/package_id/2002?order=" + order, page.getStringExtra("JUHE_WEBPAY_URL"));
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/webpay/pay?order=" + order).openConnection();
        // Redirects are not followed, so the Location header itself can be read. getHeaderField
        // sends the request.
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        Activity view = Robolectric.buildActivity(JuHeWebView.class, page).setup().get();
        // The WebView is expected as the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageStarted(web, server + location, null);
        unityGets("OnPayCallBack", "0|" + activity.getString(resId("juhe_pay_success")));
        assertTrue(view.isFinishing());
    }

    /**
     * After a second init, package 2002 has the refund agreement switched on. The first payment's
     * refund dialog is refused and must create no order. The second is accepted and must create
     * exactly one order, f2, and open the web pay page.
     */
    @Test
    public void refundAgreementBeforePaying() throws Exception {
        initFromUnity();
        loginFromUnity();
        JuHeSdk.getInstance().doJuHeSetNewParams("2002", "key2002", "secret2002");
        ((LittleGameHelper) LittleGameHelper.getActivityInstance()).initSdk();
        // Two init successes are expected in the log: one from initFromUnity and one from this
        // init.
        waitFor(() -> count("kxd", "init success") == 2);
        assertTrue(JuHeStatus.instance().refund_agreement);
        int orders = StubServer.orders.size();
        LittleGameHelper.payment("f1", "gem", "Gems", "d", "4.99", "1", "r1", "s1", "", "cb");
        press(refundDialog(), AlertDialog.BUTTON_NEGATIVE);
        LittleGameHelper.payment("f2", "gem", "Gems", "d", "4.99", "1", "r1", "s1", "", "cb");
        press(refundDialog(), AlertDialog.BUTTON_POSITIVE);
        started(JuHeWebView.class);
        assertEquals(orders + 1, StubServer.orders.size());
        assertEquals("f2", StubServer.orders.get(lastOrder()).get("cp_order_id"));
        assertEquals(1, count("Unity", "OnPayCallBack")); // the refusal's
    }

    /**
     * Four payment failures must each reach Unity with their own code. These are: paying before
     * login, paying while another order is pending, an order request that gets no answer, and a
     * package whose pay type is not usable.
     */
    @Test
    public void payFailuresReachUnity() throws Exception {
        initFromUnity();
        LittleGameHelper.payment("e1", "gem", "Gems", "d", "0.99", "1", "r1", "s1", "", "cb"); // not logged in
        LittleGameHelper.payment("e0", "gem", "Gems", "d", "0.99", "1", "r1", "s1", "", "cb"); // while e1's order is made
        // unityGets searches the whole log, so the order of these two waits does not have to match
        // the order of the answers.
        unityGets("OnPayCallBack", "-1|paying");
        unityGets("OnPayCallBack", "3001|please log in");
        loginFromUnity();
        String url = JuHeConstants.SJJH_SERVER_URL;
        // The URL change is undone below so that later requests reach the stub again.
        JuHeConstants.SJJH_SERVER_URL = url + "/down"; // the order request gets no answer
        LittleGameHelper.payment("e3", "gem", "Gems", "d", "0.99", "1", "r1", "s1", "", "cb");
        unityGets("OnPayCallBack", "-1|" + activity.getString(resId("juhe_network_weak")));
        JuHeConstants.SJJH_SERVER_URL = url;
        // The stub's package 2003 is expected to lead to "-2|pay type error".
        JuHeSdk.getInstance().doJuHeSetNewParams("2003", "key2003", "secret2003");
        LittleGameHelper.payment("e2", "gem", "Gems", "d", "0.99", "1", "r1", "s1", "", "cb");
        unityGets("OnPayCallBack", "-2|pay type error");
    }

    /**
     * Purchases left unconsumed must still be verified and removed from the held list. One is
     * found at login. The other is reported through ITEM_ALREADY_OWNED with a null purchase list.
     */
    @Test
    public void unconsumedPurchasesAreVerified() throws Exception {
        initFromUnity();
        // Paid in an earlier session, never consumed; the first one carries no order id.
        Purchase left = purchase("", "t" + System.nanoTime()), kept = purchase("JH-old", "t" + System.nanoTime());
        owned().add(left);
        loginFromUnity();
        waitFor(() -> owned().isEmpty());
        assertTrue(StubServer.purchases.contains(left.getPurchaseToken()));
        owned().add(kept);
        // The list passed is null, so the test expects the controller to look at the held
        // purchases itself.
        listener().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        waitFor(() -> owned().isEmpty());
        assertTrue(StubServer.purchases.contains(kept.getPurchaseToken()));
    }

    /**
     * Clicking the view tagged jallaren_float must open the account center dialog naming the
     * stub's user for the base device id. Hiding the float must remove that view. Confirming the
     * dialog must log out, tell Unity and clear the channel user id.
     */
    @Test
    public void gameCenterAndFloat() throws Exception {
        initFromUnity();
        loginFromUnity();
        JuHeSdk.getInstance().doJuHeShowFloat();
        View root = activity.findViewById(android.R.id.content);
        root.findViewWithTag("jallaren_float").performClick();
        // The expected message is the formatted jallaren_center_account string with the stub's
        // user for this device.
        AlertDialog center = dialogShowing(activity.getString(resId("jallaren_center_account"), StubServer.jrUsers.get("a1b2c3d4e5f60718")));
        JuHeSdk.getInstance().doJuHeHideFloat();
        assertNull(root.findViewWithTag("jallaren_float"));
        press(center, AlertDialog.BUTTON_POSITIVE);
        unityGets("OnLogoutSuccess", "");
        assertNull(JallaRenSDKImp.instance().getUserId());
    }

    /**
     * Submitting role creation must log role_create under all three event tags, with role_id=r7 in
     * the AppsFlyer log.
     */
    @Test
    public void roleDataReachesTheChannel() throws Exception {
        initFromUnity();
        loginFromUnity();
        LittleGameHelper.doJuHeSubmitGameDataCreate("1765000000", "r7", "1", "Hero", "s1", "Server 1");
        assertTrue(sent("AppsFlyer", "role_create") && logged("AppsFlyer", "role_id=r7"));
        assertTrue(sent("Firebase", "role_create") && sent("FacebookEvents", "role_create"));
    }

    /**
     * No init is needed here. The exit callback must already have run when doJuHeAppExit returns.
     * An extends API call with id 42 must fail with a message containing 42.
     */
    @Test
    public void appExitAndExtendsApi() {
        boolean[] exit = {false};
        JuHeSdk.getInstance().doJuHeAppExit(() -> exit[0] = true);
        assertTrue(exit[0]);
        String[] fail = {null};
        JuHeSdk.getInstance().doJuHeExtendsApi(42, new JSONObject(), new JuHeCommonCb() {
            public void onJuHeSuccess(String msg) {
            }

            public void onJuHeFail(String msg) {
                fail[0] = msg;
            }
        });
        assertTrue(fail[0].contains("42"));
    }

    /**
     * The privacy dialog's agreement link starts an activity for result. Its result must bring
     * back a new privacy dialog, which is then accepted so init runs. After init, a result with
     * another request code must open no dialog, and an unhandled key must not be consumed.
     */
    @Test
    public void lifecycleForwarding() throws Exception {
        ((LittleGameHelper) LittleGameHelper.getActivityInstance()).initSdk();
        String msg = activity.getString(resId("juhe_privacy_msg"));
        AlertDialog privacy = dialogShowing(msg);
        ((ViewGroup) shadowOf(privacy).getView()).getChildAt(1).performClick(); // the user agreement page
        // Returns RESULT_OK to the activity started for result, as if the agreement page closed.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AlertDialog again = dialogShowing(msg);
        assertNotSame(privacy, again);
        press(again, AlertDialog.BUTTON_POSITIVE);
        answerPermissions();
        waitFor(() -> logged("kxd", "init success"));
        activity.onActivityResult(7, Activity.RESULT_OK, null); // another code: only the channel hears it
        // The latest dialog is still the accepted one, so the result opened no new dialog.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        // false means no one consumed the key.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    /** Pays from Unity; the store's pay sheet is cancelled. Returns the JuHe order. */
    private String pay(String cpOrder, String price) throws InterruptedException {
        // Counting -3 callbacks before paying makes the wait end on this payment's cancel and not
        // on an earlier one's.
        long failed = count("Unity", "OnPayCallBack(-3|");
        LittleGameHelper.payment(cpOrder, "gem", "Gems", "d", price, "1", "r1", "s1", "", "cb");
        waitFor(() -> count("Unity", "OnPayCallBack(-3|") > failed);
        return lastOrder();
    }

    /** A paid purchase of the order reaches the store's listener, as Google Play would hand it. */
    private void buy(String order, String token) throws Exception {
        // The purchase is added to the held list before the listener is told with OK, as the store
        // would have it.
        Purchase p = purchase(order, token);
        owned().add(p);
        List<Purchase> list = new ArrayList<>();
        list.add(p);
        listener().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), list);
    }

    private Purchase purchase(String order, String token) throws Exception {
        return new Purchase(new JSONObject().put("orderId", "GPA." + token).put("packageName", activity.getPackageName()).put("productId", "gem")
                .put("purchaseToken", token).put("purchaseState", 1).put("obfuscatedAccountId", order).toString(), "sig");
    }

    /**
     * Keeps the last key in the map's iteration order. get() throws NoSuchElementException when
     * there are no orders.
     */
    private static String lastOrder() {
        return StubServer.orders.keySet().stream().reduce((a, b) -> b).get();
    }

    /**
     * Reads a field declared on the object's own class only, not its superclasses. Any reflection
     * failure is turned into an IllegalStateException.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Purchase> owned() {
        // This is the held-purchase list of the controller's billing client. Tests add purchases
        // here and wait for it to empty.
        return (List<Purchase>) field(field(JallaRenGooglePayCtrl.instance(), "billingClient"), "owned");
    }

    /**
     * The listener the controller gave its billing client. Tests call it directly to hand
     * purchases.
     */
    private static PurchasesUpdatedListener listener() {
        return (PurchasesUpdatedListener) field(JallaRenGooglePayCtrl.instance(), "purchasesUpdatedListener");
    }

    /**
     * The event must be followed by a space, so first_purchase does not also match a longer name
     * that starts with it.
     */
    private static boolean sent(String tag, String event) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(event + " "));
    }

    /**
     * Polls until the latest dialog is showing with the refund title, then returns that dialog.
     */
    private AlertDialog refundDialog() throws InterruptedException {
        String title = activity.getString(resId("juhe_refund_title"));
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
