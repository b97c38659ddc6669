/*
 * Opens the scan-payment screen with scanned text and checks both kinds of code it accepts. A
 * "user" code makes the signed-in user collect from the coded user, with the amount moving between
 * their server-side profiles. A "store" code makes the signed-in user pay a store by password
 * payment, Alipay or WeChat. Helpers set the amount, pick the way from the choice dialog and wait
 * for the request sent with this user's token. The last test checks that a pay-finish event closes
 * the screen and that destroying it unregisters it.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.widget.EditText;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Accounts;
import backend.BackendServer;

import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.text;
import static com.zenteto.yikatong.activity.ZhuanZhangActivityTest.enterPayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaoyisaoPayActivityTest {

    /**
     * Store id 1 with a shown name; the assertions read the id back as store_id.
     */
    private static final String STORE = "store&1&0&一号小店";
    private BackendServer server;
    /**
     * Kept so the last test can destroy the screen.
     */
    private ActivityController<SaoyisaoPayActivity> controller;
    private SaoyisaoPayActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** Opens the screen as CaptureActivity does with a scanned text. */
    private void open(String data) {
        // Each call replaces the current screen, so later helpers act on the newest one.
        controller = Robolectric.buildActivity(SaoyisaoPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SaoyisaoPayActivity.class).putExtra("data", data)).setup();
        activity = controller.get();
    }

    private void pay(String money) {
        ((EditText) activity.findViewById(R.id.money_et)).setText(money);
        TestServer.click(activity.findViewById(R.id.pay_tv));
    }

    private void choose(int position) {
        TestServer.click(activity.findViewById(R.id.payment_code_type));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    /** Waits for this user's request on a path and returns its fields. */
    private Map<String, String> reached(String path) {
        String auth = "Bearer " + SPUtils.getString(activity, "token", "");
        // Matching the token skips requests left by another user, such as the payer's
        // registration.
        TestServer.await(() -> server.lastRequest(path) != null && auth.equals(server.lastRequest(path).authorization));
        return server.lastRequest(path).fields;
    }

    @Test
    public void userCodeCollectsFromThatUser() {
        // The payer is registered first, and the signed-in user then becomes the collector. Both
        // profiles are live maps, checked after paying.
        Accounts.Account payer = server.accounts.byMobile(TestServer.register(TestServer.newMobile(), "123456"));
        payer.profile.put("rebate", "30.00");
        Map<String, Object> me = server.accounts.byMobile(TestServer.signIn()).profile;
        open("user&" + payer.id() + "&1700000000&3&Tester");
        assertEquals("扫码收款", text(activity, R.id.title_tv));
        assertEquals("Tester", text(activity, R.id.name_tv));
        // Type 3 in the code selects the wallet label shown.
        assertEquals("返利钱包", text(activity, R.id.payment_code_type));
        pay("12.5");
        TestServer.await(() -> activity.isFinishing());
        assertEquals("收款成功", ShadowToast.getTextOfLatestToast());
        // 30.00 minus 12.50 leaves 17.50 of the payer's rebate, and the collector's balance rises
        // to 12.50.
        assertEquals("17.50", payer.profile.get("rebate"));
        assertEquals("12.50", me.get("user_money"));

        open("user&" + payer.id() + "&1700000000&0&Tester");
        pay("1");
        // Collecting from the same payer's type-0 wallet is refused with the balance toast.
        TestServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // An empty name field is still accepted, and the type is forwarded as pay_type 3.
        open("user&" + payer.id() + "&1700000000&3&");
        pay("5");
        TestServer.await(() -> activity.isFinishing());
        assertEquals("3", server.lastRequest("api/scan/addUserScanOrder").get("pay_type"));
        assertEquals("扫码收款", text(activity, R.id.title_tv));
        // An unknown user id is refused by the server, and the screen stays open.
        open("user&99999999&1700000000&0&Nobody");
        pay("1");
        TestServer.await(() -> "付款码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storeCodePaysAKnownStoreByChosenWay() {
        Map<String, Object> profile = server.accounts.byMobile(TestServer.signIn()).profile;
        profile.put("user_money", "50.00");
        open(STORE);
        assertEquals("扫码付款", text(activity, R.id.title_tv));
        assertEquals("一号小店", text(activity, R.id.name_tv));
        assertEquals("立即付款", text(activity, R.id.pay_tv));
        pay("20");
        // The password helper returns the amount that the password dialog displays.
        assertEquals("¥ 20", enterPayPassword(activity, "654321"));
        Map<String, String> paid = reached("api/order/userPay");
        assertTrue(paid.get("order_sn").startsWith("SM"));
        assertEquals("20", paid.get("total_amount"));
        assertEquals("654321", paid.get("pay_pwd"));
        // Balance payment sends type 0 and source 1 with an "SM" order number.
        assertEquals("0", paid.get("type"));
        assertEquals("1", paid.get("source"));
        TestServer.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 50.00 minus 20 leaves 30.00.
        assertEquals("30.00", profile.get("user_money"));

        // Dialog position 3 pays through the same path, but with type 1.
        choose(3);
        pay("8");
        enterPayPassword(activity, "654321");
        TestServer.await(() -> "8".equals(server.lastRequest("api/order/userPay").get("total_amount")));
        assertEquals("1", server.lastRequest("api/order/userPay").get("type"));
        // Positions 1 and 2 route to Alipay and WeChat, with the store order recorded under
        // pay_type 2 and store id 1.
        choose(1);
        pay("9.9");
        assertEquals("9.9", reached("api/alipay/index").get("total_amount"));
        choose(2);
        pay("7");
        assertEquals("7", reached("api/wechatpay/index").get("total_amount"));
        assertEquals("2", server.lastRequest("api/scan/addStoreScanOrder").get("pay_type"));
        assertEquals("1", server.lastRequest("api/scan/addStoreScanOrder").get("store_id"));
        // A blank store name still allows paying.
        open("store&1&0&");
        choose(1);
        pay("6");
        TestServer.await(() -> "6".equals(server.lastRequest("api/alipay/index").get("total_amount")));
        // Store 99 is refused with the missing-store toast.
        open("store&99&0&无名店");
        pay("5");
        TestServer.await(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payFinishEventClosesScreenUntilDestroyed() {
        TestServer.signIn();
        open(STORE);
        // Posting the string "pay_finish" on the default bus finishes the screen; after destroy it
        // is no longer registered.
        EventBus.getDefault().post("pay_finish");
        TestServer.settle();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
