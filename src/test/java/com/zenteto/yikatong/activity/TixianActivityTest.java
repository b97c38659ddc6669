/*
 * Tests the withdrawal screen, which opens with card details and a balance passed as extras. It
 * either withdraws the whole balance or refuses bad amounts with a toast. The signed-in profile's
 * user_money is the balance the backend changes, so assertions on it show whether money moved.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TixianActivityTest {

    private BackendServer server;
    private Map<String, Object> profile;
    private TixianActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        // The profile map is the backend's own record, so putting 60.00 here sets the balance the
        // withdrawal is checked against.
        profile = server.accounts.byMobile(TestServer.signIn()).profile;
        profile.put("user_money", "60.00");
        activity = open();
    }

    /** Opens the screen as TotalIncomeActivity does for a bound card 6222 (张三, 工商银行) and 60.00. */
    static TixianActivity open() {
        // The card, name and bank extras come back as the bank_card, realname and bank_name fields
        // of the withdrawal request; money matches user_money.
        return Robolectric.buildActivity(TixianActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TixianActivity.class).putExtra("card_num", "6222").putExtra("money", "60.00")
                .putExtra("real_name", "张三").putExtra("bank_name", "工商银行")).setup().get();
    }

    /**
     * Blocks until the latest toast equals the expected text, so each call waits for its own
     * refusal.
     */
    private void withdraw(String money, String expectedToast) {
        ((EditText) activity.findViewById(R.id.money_et)).setText(money);
        TestServer.click(activity.findViewById(R.id.sure_tv));
        TestServer.await(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withdrawAllOfTheBalance() {
        assertEquals("6222", text(activity, R.id.num_tv));
        // The all button copies the balance 60.00 into the amount field.
        TestServer.click(activity.findViewById(R.id.all_tv));
        assertEquals("60.00", text(activity, R.id.money_et));
        TestServer.click(activity.findViewById(R.id.sure_tv));
        TestServer.await(() -> activity.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Withdrawing 60.00 from 60.00 leaves 0.00 in the backend record.
        assertEquals("0.00", profile.get("user_money"));
        Map<String, String> fields = server.lastRequest("api/withdrawals/add").fields;
        assertEquals("6222", fields.get("bank_card"));
        assertEquals("张三", fields.get("realname"));
        assertEquals("工商银行", fields.get("bank_name"));
    }

    @Test
    public void refusedAmountsKeepBalanceAndScreen() {
        // An empty amount, one cent above the balance, zero, and three decimal places are each
        // refused, so the balance stays 60.00 and the screen stays open.
        withdraw("", "请输入提现金额");
        withdraw("60.01", "余额不足");
        withdraw("0", "请输入正确的金额");
        withdraw("1.234", "请输入正确的金额");
        assertEquals("60.00", profile.get("user_money"));
        assertFalse(activity.isFinishing());
    }
}
