/*
 * Binds a bank card through the withdrawal form and checks the result in three places: the account
 * profile, the wallet screen and the bank card screen. Loading, text reading and click-and-capture
 * come from the static helpers of TotalIncomeActivityTest.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.widget.EditText;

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

import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.clickAndNext;
import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.load;
import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrawMoneyActivityTest {

    private BackendServer server;
    private DrawMoneyActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * Fills name, bank and card number, then submits; the fields must be set before the click,
     * since the click sends the form.
     */
    private void submit(String name, String bank, String number) {
        ((EditText) activity.findViewById(R.id.name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.bank_name_et)).setText(bank);
        ((EditText) activity.findViewById(R.id.bank_num_et)).setText(number);
        TestServer.click(activity.findViewById(R.id.sure_tv));
    }

    @Test
    public void boundCardShowsInWalletAndCardScreen() {
        Map<String, Object> profile = server.accounts.byMobile(TestServer.signIn()).profile;
        activity = Robolectric.buildActivity(DrawMoneyActivity.class).setup().get();
        // The name is given with spaces around it, and the profile check below expects "李四", so
        // the stored name is trimmed.
        submit(" 李四 ", "建设银行", "6217000099998888");
        TestServer.await(() -> activity.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", profile.get("realname"));
        assertEquals("建设银行", profile.get("bank_name"));

        TotalIncomeActivity wallet = Robolectric.buildActivity(TotalIncomeActivity.class).setup().get();
        load();
        assertEquals("我的银行卡", text(wallet, R.id.bindingCard_tv));
        // Clicking the bind entry yields the intent the wallet started, which is then used to
        // build MyBankCardActivity so it gets the same extras.
        Intent intent = clickAndNext(wallet, R.id.total_income_bind);
        MyBankCardActivity card = Robolectric.buildActivity(MyBankCardActivity.class, intent).setup().get();
        assertEquals("6217000099998888", text(card, R.id.bank_num_tv));
    }
}
