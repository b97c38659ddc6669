/*
 * Tests the voucher list and the voucher binding screen together against the backend. Binding
 * happens in BinDingDaijinquanActivity, and the list in ShopCardActivity is expected to show a new
 * voucher once it comes back to the foreground. bind() is the shared step that fills in code and
 * password and presses confirm, and the caller then waits for the result. The tests cover local
 * input checks, the server's refusal messages, a failed bind response, and a list reload that runs
 * while offline.
 */
package com.zenteto.yikatong.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopCardActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.signIn();
    }

    /**
     * Builds a fresh binding screen on each call and returns it, so callers can watch that screen
     * for finishing or a toast. Nothing here waits for the request, so callers must await or
     * settle before they assert server results.
     */
    private static BinDingDaijinquanActivity bind(String code, String password) {
        BinDingDaijinquanActivity activity = Robolectric.buildActivity(BinDingDaijinquanActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.num_et)).setText(code);
        ((EditText) activity.findViewById(R.id.pwd_et)).setText(password);
        TestServer.click(activity.findViewById(R.id.sure_tv));
        return activity;
    }

    @Test
    public void boundVoucherShowsInTheList() {
        ActivityController<ShopCardActivity> controller = Robolectric.buildActivity(ShopCardActivity.class).setup();
        ShopCardActivity activity = controller.get();
        // Advances the main looper by one second so the delayed load posted during setup runs;
        // settle then lets its response arrive before the empty list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.settle();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(0, list.getAdapter().getCount());
        TestServer.click(activity.findViewById(R.id.shop_card_add));
        assertEquals(BinDingDaijinquanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pausing and stopping the list matches it going to the background while the binding
        // screen is on top, so the later restart().resume() can bring it back.
        controller.pause().stop();

        BinDingDaijinquanActivity binding = bind("DJQ1002", "885678");
        // The binding screen finishing is the sign of success, so the toast is read only after
        // that.
        TestServer.await(binding::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // The list is brought back to the foreground and the looper advanced past the delayed
        // load; the count is awaited because the reload is asynchronous.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        // Only the start of the row text is compared: amount, then voucher code, then a separator.
        assertTrue(MessageCenterActivityTest.row(list, 0).startsWith("¥100.00|DJQ1002|"));
    }

    @Test
    public void wrongOrTakenVoucherShowsTheServersMessage() {
        // The last bind request is captured first, so that assertSame can later prove the two
        // locally rejected attempts sent nothing to the server.
        BackendServer.Request before = server.lastRequest("api/ticket/bind");
        BinDingDaijinquanActivity activity = bind("", "1");
        assertEquals("请输入代金券编号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.num_et)).setText("DJQ1001");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText(" ");
        // The password here is a single space, and it must be refused locally like an empty one.
        TestServer.click(activity.findViewById(R.id.sure_tv));
        assertEquals("请输入代金券密码", ShadowToast.getTextOfLatestToast());
        // settle gives any stray request a chance to reach the server before the assertSame check.
        TestServer.settle();
        assertSame(before, server.lastRequest("api/ticket/bind"));

        activity = bind("DJQ1001", "000000");
        TestServer.await(() -> "代金券编号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Binds the voucher directly by a form post, reusing the previous bind request's
        // authorization value as the token field, so the voucher is already taken before the next
        // attempt.
        assertEquals(1, TestServer.post("api/ticket/bind", "code=DJQ1003&password=889012&token="
                + server.lastRequest("api/ticket/bind").authorization).get("code").getAsInt());
        // Signs in again, so the following bind runs after a fresh sign-in; the server's refusal
        // must leave the binding screen open.
        TestServer.signIn();
        activity = bind("DJQ1003", "889012");
        TestServer.await(() -> "该代金券已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedBindingOrReloadIsShown() {
        // Inside this block the bind path is set to answer null; the test expects the generic
        // onFailure string and a screen that stays open.
        TestServer.answering("api/ticket/bind", null, () -> {
            BinDingDaijinquanActivity binding = bind("DJQ1001", "881234");
            TestServer.settle();
            assertEquals(binding.getString(R.string.onFailure), ShadowToast.getTextOfLatestToast());
            assertFalse(binding.isFinishing());
        });

        // After the block, the voucher is bound by a direct post with the stored token, so the
        // list has exactly one row to show.
        TestServer.post("api/ticket/bind", "code=DJQ1001&password=881234&token="
                + SPUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        ActivityController<ShopCardActivity> controller = Robolectric.buildActivity(ShopCardActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.await(() -> list.getChildCount() == 1);
        // The row view from the online load is kept, so it can be tapped after the offline reload.
        View row = list.getChildAt(0);
        // The reload runs offline: a full pause, stop, restart and resume cycle brings the list
        // back, and the looper is advanced past the delayed load.
        TestServer.offline(() -> {
            controller.pause().stop().restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestServer.settle();
        });
        // Taps the row kept from the online load, after the offline reload has run.
        TestServer.tap(list, row);
    }
}
