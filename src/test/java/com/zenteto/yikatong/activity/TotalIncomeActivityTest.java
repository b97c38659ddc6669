/*
 * Tests the wallet screen, which shows balance and commission from the profile. It routes the bind
 * and withdraw buttons by whether the profile holds a bank card number. Profile edits reach the
 * screen only by pausing and resuming it and then calling load, which runs its delayed profile
 * request. A second test points the backend's stub files at a temporary directory to turn the
 * recharge row off. The static helpers are also used by other screen tests.
 */
package com.zenteto.yikatong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TotalIncomeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** Lets the screen's delayed profile request run and its answer arrive. */
    static void load() {
        // One second of main-looper time lets the delayed request start; settle then lets its
        // answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the view and returns the intent it started, or null if nothing has been started since
     * the last read.
     */
    static Intent clickAndNext(Activity activity, int id) {
        TestServer.click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsWalletAndRoutesByCardState() {
        Map<String, Object> profile = server.accounts.byMobile(TestServer.signIn()).profile;
        // Profile amounts are strings: 88.50 shows as ￥88.50, and 3.20 appears in the commission
        // label.
        profile.put("user_money", "88.50");
        profile.put("taobao_commission", "3.20");
        ActivityController<TotalIncomeActivity> controller = Robolectric.buildActivity(TotalIncomeActivity.class).setup();
        TotalIncomeActivity activity = controller.get();
        load();
        assertEquals("￥88.50", text(activity, R.id.total_income_money));
        assertEquals("淘宝返佣:  ￥3.20", text(activity, R.id.dj_tv));
        assertEquals("绑定银行卡", text(activity, R.id.bindingCard_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chongzhi_ll).getVisibility());
        // With no bank_num, both bind and withdraw lead to the card-binding screen, and withdraw
        // also shows a toast.
        assertOpens(DrawMoneyActivity.class, clickAndNext(activity, R.id.total_income_bind));
        assertOpens(DrawMoneyActivity.class, clickAndNext(activity, R.id.tixian_ll));
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertOpens(XiaofeiDetailsActivity.class, clickAndNext(activity, R.id.total_income_detail));
        assertOpens(FreezeMoneyDetailsActivity.class, clickAndNext(activity, R.id.dj_tv));
        assertOpens(RechargeActivity.class, clickAndNext(activity, R.id.chongzhi_ll));

        // Adding a card number, name and bank and then resuming makes bind open the card screen.
        // Withdraw then opens TixianActivity with 88.50 as money.
        profile.put("bank_num", "6222000011112222");
        profile.put("realname", "张三");
        profile.put("bank_name", "工商银行");
        controller.pause().resume();
        load();
        assertEquals("我的银行卡", text(activity, R.id.bindingCard_tv));
        Intent card = clickAndNext(activity, R.id.total_income_bind);
        assertOpens(MyBankCardActivity.class, card);
        assertEquals("6222000011112222", card.getStringExtra("card_num"));
        Intent tixian = clickAndNext(activity, R.id.tixian_ll);
        assertOpens(TixianActivity.class, tixian);
        assertEquals("6222000011112222", tixian.getStringExtra("card_num"));
        assertEquals("88.50", tixian.getStringExtra("money"));
        assertEquals("张三", tixian.getStringExtra("real_name"));
        assertEquals("工商银行", tixian.getStringExtra("bank_name"));

        // Removing only bank_num is enough to switch back to the unbound routing.
        profile.remove("bank_num");
        controller.pause().resume();
        load();
        assertEquals("绑定银行卡", text(activity, R.id.bindingCard_tv));
        assertOpens(DrawMoneyActivity.class, clickAndNext(activity, R.id.tixian_ll));
    }

    @Test
    public void rechargeRowHiddenWhenSwitchIsOff() throws Exception {
        // Writes data/wallet/switches.json with is_android_online set to 0 in a temporary
        // directory.
        Path dir = Files.createTempDirectory("stubs");
        Files.write(Files.createDirectories(dir.resolve("data/wallet")).resolve("switches.json"),
                "{\"is_android_online\": \"0\"}".getBytes("UTF-8"));
        // stubs.dir tells the backend where its stub files are. The previous value, stubs by
        // default, is restored in finally so later tests read the usual files.
        String old = System.getProperty("stubs.dir", "stubs");
        System.setProperty("stubs.dir", dir.toString());
        try {
            TotalIncomeActivity activity = Robolectric.buildActivity(TotalIncomeActivity.class).setup().get();
            // Waits until the switch reply has hidden the recharge row.
            TestServer.await(() -> activity.findViewById(R.id.chongzhi_ll).getVisibility() == View.GONE);
        } finally {
            System.setProperty("stubs.dir", old);
        }
    }
}
