/*
 * Drives the recharge screen against the test backend, checking the order it creates and the
 * payment request it then starts. Each test signs in and builds a fresh screen. The helper matches
 * the payment request by the user's bearer token.
 */
package com.zenteto.yikatong.activity;

import android.widget.EditText;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private BackendServer server;
    /**
     * Live server-side profile of the signed-in user, read after the flow to see whether the
     * balance moved.
     */
    private Map<String, Object> profile;
    private RechargeActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        profile = server.accounts.byMobile(TestServer.signIn()).profile;
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
    }

    /** Recharges by the chosen row and returns what reached the payment path. */
    private Map<String, String> recharge(int row, String payPath) {
        // Read before clicking, so the await matches only a request carrying this user's token.
        String auth = "Bearer " + SPUtils.getString(activity, "token", "");
        ((EditText) activity.findViewById(R.id.money_et)).setText("50");
        TestServer.click(activity.findViewById(row));
        TestServer.click(activity.findViewById(R.id.sure_tv));
        TestServer.await(() -> server.lastRequest(payPath) != null && auth.equals(server.lastRequest(payPath).authorization));
        Map<String, String> order = server.lastRequest("api/recharge/add").fields;
        assertEquals("50", order.get("pay_money"));
        // The order's pay_type is "1" for the Alipay row and "2" for the WeChat row.
        assertEquals(row == R.id.alipay_rl ? "1" : "2", order.get("pay_type"));
        return server.lastRequest(payPath).fields;
    }

    @Test
    public void rechargeGoesToAlipayOrWechatAndStaysUnpaid() {
        Map<String, String> alipay = recharge(R.id.alipay_rl, "api/alipay/index");
        // Recharge order numbers begin with "CZ", and the amount passes through unchanged.
        assertTrue(alipay.get("order_sn").startsWith("CZ"));
        assertEquals("50", alipay.get("total_amount"));
        assertEquals("50", recharge(R.id.wx_rl, "api/wechatpay/index").get("total_amount"));
        TestServer.settle();
        // Starting payment leaves the balance at "0.00", since nothing here completes a payment.
        assertEquals("0.00", profile.get("user_money"));
    }

    @Test
    public void missingPayWayOrBadAmountIsRefused() {
        ((EditText) activity.findViewById(R.id.money_et)).setText("0");
        TestServer.click(activity.findViewById(R.id.sure_tv));
        // The missing pay way is caught first and shown at once, even though the amount is also
        // bad.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        TestServer.click(activity.findViewById(R.id.alipay_rl));
        TestServer.click(activity.findViewById(R.id.sure_tv));
        // The bad amount is reported only once a pay way is chosen, and that toast is awaited
        // rather than read at once.
        TestServer.await(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
    }
}
