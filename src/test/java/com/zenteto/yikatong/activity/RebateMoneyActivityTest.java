/*
 * Checks that the rebate wallet screen shows the profile's rebate value exactly as stored, and
 * that its two buttons open the detail and transfer screens.
 */
package com.zenteto.yikatong.activity;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.assertOpens;
import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.clickAndNext;
import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.load;
import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RebateMoneyActivityTest {

    @Test
    public void showsRebateAndOpensDetailAndTransfer() {
        // The value is set on the server-side profile before the screen loads, so the shown
        // "25.30" must come from the server unformatted.
        TestServer.get().accounts.byMobile(TestServer.signIn()).profile.put("rebate", "25.30");
        RebateMoneyActivity activity = Robolectric.buildActivity(RebateMoneyActivity.class).setup().get();
        load();
        assertEquals("25.30", text(activity, R.id.rebate_money_amount));
        assertOpens(ShouZhiDetailsActivity.class, clickAndNext(activity, R.id.rebate_money_detail));
        assertOpens(ZhuanZhangActivity.class, clickAndNext(activity, R.id.rebate_money_transfer_accounts));
    }
}
