/*
 * Tests the transfer screen, which moves rebate balance from the signed-in payer to a payee by
 * mobile number after a pay-password dialog. setUp registers a payee, signs in the payer and gives
 * the payer 25.00. transfer fills the form, taps confirm and types the password through the shared
 * enterPayPassword helper. The backend profile maps are then checked to see whether money moved.
 */
package com.zenteto.yikatong.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ZhuanZhangActivityTest {

    private BackendServer server;
    private Map<String, Object> payee;
    private Map<String, Object> payer;
    private ZhuanZhangActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        // The payee is registered first and the payer signs in last, which leaves the payer as the
        // session the screen is built with.
        payee = server.accounts.byMobile(TestServer.register(TestServer.newMobile(), "123456")).profile;
        payer = server.accounts.byMobile(TestServer.signIn()).profile;
        payer.put("rebate", "25.00");
        activity = Robolectric.buildActivity(ZhuanZhangActivity.class).setup().get();
    }

    /** Types the pay password into the open pay dialog; returns the amount it shows. */
    static String enterPayPassword(FragmentActivity activity, String password) {
        // The dialog is found by its tag Pay; the wait is needed because it appears only after the
        // confirm tap has been handled.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Pay");
        String shown = ((TextView) dialog.getView().findViewById(R.id.pay_amount_tv)).getText().toString();
        ((EditText) ((ViewGroup) dialog.getView().findViewById(R.id.pay_pwd_box)).getChildAt(0)).setText(password);
        TestServer.settle();
        return shown;
    }

    static void transfer(ZhuanZhangActivity activity, String mobile, String money, String password) {
        ((EditText) activity.findViewById(R.id.mobile_et)).setText(mobile);
        ((EditText) activity.findViewById(R.id.money_et)).setText(money);
        TestServer.click(activity.findViewById(R.id.sure_tv));
        // The dialog shows the amount exactly as typed after ¥ and a space, so 10.5 appears as ¥
        // 10.5.
        assertEquals("¥ " + money, enterPayPassword(activity, password));
    }

    @Test
    public void transferMovesRebateToPayee() {
        transfer(activity, (String) payee.get("mobile"), "10.5", "654321");
        TestServer.await(() -> activity.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // 25.00 − 10.5 leaves 14.50 for the payer, and the payee, starting from 0.00, gets 10.50.
        assertEquals("14.50", payer.get("rebate"));
        assertEquals("10.50", payee.get("rebate"));
    }

    @Test
    public void refusedTransferShowsServerMessage() {
        // A wrong password, an unknown mobile and 25.01 against a 25.00 balance are each refused
        // with the backend's message. Neither balance changes and the screen stays open.
        transfer(activity, (String) payee.get("mobile"), "10", "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        transfer(activity, "13000000000", "10", "654321");
        assertEquals("收款方不存在", ShadowToast.getTextOfLatestToast());
        transfer(activity, (String) payee.get("mobile"), "25.01", "654321");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("25.00", payer.get("rebate"));
        assertEquals("0.00", payee.get("rebate"));
        assertFalse(activity.isFinishing());
    }
}
