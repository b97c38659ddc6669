/*
 * Checks the money record screens against the account that setUp signs in, whose backend profile
 * map the tests edit to set balances. Money is moved through the real withdrawal, transfer, order
 * and scan-payment screens, using helpers from other test classes. Each record screen is then
 * opened to compare its rows, its request parameters and its paging. checkPaged covers screens
 * that send a Bearer token and page by 20. failedPulls drives failing pull-ups. RecordActivity,
 * which sends its token as a parameter, is checked on its own.
 */
package com.zenteto.yikatong.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.zenteto.yikatong.activity.SureOrderActivityTest.addAddress;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.post;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.row;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.text;
import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.load;
import static com.zenteto.yikatong.activity.ZhuanZhangActivityTest.enterPayPassword;
import static org.junit.Assert.assertEquals;

/** The money record screens (XiaofeiDetails, ShouZhiDetails, FreezeMoneyDetails, Record) list what the account did. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRecordsTest {

    private BackendServer server;
    /**
     * The live profile map of the signed-in account on the backend; putting user_money or rebate
     * here changes the balances the screens are served.
     */
    private Map<String, Object> profile;

    @Before
    public void setUp() {
        server = TestServer.get();
        profile = server.accounts.byMobile(TestServer.signIn()).profile;
    }

    /** Memo and money of each row shown (without the list's header). */
    private static List<String> rows(PullToRefreshListView view) {
        ListView list = (ListView) view.getChildAt(0);
        List<String> rows = new ArrayList<>();
        // Starts after the header rows, so the result holds only data rows, each as memo and money
        // joined by a space.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.wallet_memo) + " " + text(row, R.id.wallet_money));
        }
        return rows;
    }

    private void checkPaged(Class<? extends Activity> screen, String path, List<String> expected) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // load from TotalIncomeActivityTest runs before the request and rows are read.
        load();
        PullToRefreshListView list = activity.findViewById(R.id.listView);
        BackendServer.Request request = server.lastRequest("api/" + path);
        assertEquals("Bearer " + SPUtils.getString(activity, "token", ""), request.authorization);
        assertEquals("0", request.get("offset"));
        assertEquals("20", request.get("limit"));
        assertEquals(expected, rows(list));
        // Pull-up asks for offset 20, the page after a full first page of 20. Every expected list
        // here is shorter than that, so the rows must stay unchanged.
        list.simulatePull(true);
        TestServer.settle();
        assertEquals("20", server.lastRequest("api/" + path).get("offset"));
        assertEquals(expected, rows(list));
        // Pull-down goes back to offset 0 and replaces the rows, so nothing is doubled.
        list.simulatePull(false);
        TestServer.settle();
        assertEquals("0", server.lastRequest("api/" + path).get("offset"));
        assertEquals(expected, rows(list));
    }

    private static void pull(PullToRefreshListView list, boolean up) {
        list.simulatePull(up);
        TestServer.settle();
    }

    /** Pull-ups that fail (network, refused, error page) leave the next one on the second page. */
    private PullToRefreshListView failedPulls(Class<? extends Activity> screen, String path) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        load();
        PullToRefreshListView list = activity.findViewById(R.id.listView);
        String token = SPUtils.getString(activity, "token", "");
        // With an expired token the first pull-up is refused; the real token goes back before the
        // next pulls.
        SPUtils.setString(activity, "token", "expired");
        pull(list, true);
        SPUtils.setString(activity, "token", token);
        TestServer.pullOffline(list, true);
        // The third failing pull-up gets an HTML body instead of JSON.
        TestServer.answering("api/" + path, r -> "<html>502 Bad Gateway</html>", () -> pull(list, true));
        pull(list, true);
        // After the refused, offline and HTML pull-ups, the next one still asks for offset 20, so
        // no failure moved the page forward.
        assertEquals("20", server.lastRequest("api/" + path).get("offset"));
        TestServer.pullDownOfflineThenTap(list);
        return list;
    }

    @Test
    public void failedPullsKeepThePageAndTheList() {
        TestServer.login("13800000000", "123456");
        PullToRefreshListView spending = failedPulls(XiaofeiDetailsActivity.class, "moneyLog");
        ShadowToast.reset();
        // ShadowToast.reset clears older toasts so that the check sees only the onFailure toast
        // from this HTML-answered pull-down.
        TestServer.answering("api/moneyLog", r -> "<html>502 Bad Gateway</html>", () -> pull(spending, false));
        assertEquals(spending.getContext().getString(R.string.onFailure), ShadowToast.getTextOfLatestToast());
        failedPulls(ShouZhiDetailsActivity.class, "rebateLog");
        failedPulls(FreezeMoneyDetailsActivity.class, "taobaoCommission");
    }

    @Test
    public void logsListWithdrawalsTransfersAndSeededCommission() {
        // The 60.00 balance covers the withdrawal of 20, and the 25.00 rebate is set before the
        // transfer of 10 below.
        profile.put("user_money", "60.00");
        profile.put("rebate", "25.00");
        String payee = TestServer.register(TestServer.newMobile(), "123456");
        TixianActivity tixian = TixianActivityTest.open();
        ((EditText) tixian.findViewById(R.id.money_et)).setText("20");
        TestServer.click(tixian.findViewById(R.id.sure_tv));
        TestServer.await(tixian::isFinishing);
        ZhuanZhangActivity transfer = Robolectric.buildActivity(ZhuanZhangActivity.class).setup().get();
        ZhuanZhangActivityTest.transfer(transfer, payee, "10", "654321");
        TestServer.await(transfer::isFinishing);

        // Each log shows only its own kind of movement: the withdrawal in moneyLog, the outgoing
        // transfer in rebateLog, and nothing in taobaoCommission for this account.
        checkPaged(XiaofeiDetailsActivity.class, "moneyLog", Arrays.asList("提现 -20.00"));
        checkPaged(ShouZhiDetailsActivity.class, "rebateLog", Arrays.asList("转账转出 -10.00"));
        checkPaged(FreezeMoneyDetailsActivity.class, "taobaoCommission", new ArrayList<>());
        TestServer.login(payee, "123456");
        // The payee sees the same 10.00 as an incoming transfer.
        checkPaged(ShouZhiDetailsActivity.class, "rebateLog", Arrays.asList("转账转入 +10.00"));
        TestServer.login("13800000000", "123456");
        // The expected commission rows for 13800000000 are built from
        // wallet/taobaoCommission.json, so the check follows that file's memo and money fields.
        List<String> seeded = new ArrayList<>();
        for (JsonElement record : BackendServer.dataList("wallet/taobaoCommission.json")) {
            seeded.add(record.getAsJsonObject().get("memo").getAsString() + " " + record.getAsJsonObject().get("money").getAsString());
        }
        checkPaged(FreezeMoneyDetailsActivity.class, "taobaoCommission", seeded);
    }

    @Test
    public void recordListsOrderAndScanPaymentsAndReloads() {
        profile.put("user_money", "50.00");
        // Orders goods 1 at a new address. Paying it from the order list takes 50.00 down to
        // 37.50, a cost of 12.50.
        post("api/cart/addOrder", "action=buy_now&pay_type=0&goods_num=1&spec_key=&address_id=" + addAddress("收件人") + "&goods_id=1");
        MyOrderActivity orders = MyOrderActivityTest.open("1");
        TestServer.click(row(MyOrderActivityTest.list(orders, 1), 1).findViewById(R.id.cart_pay_tv));
        enterPayPassword(orders, "654321");
        TestServer.await(() -> "37.50".equals(profile.get("user_money")));
        // The scanned content is passed as the data extra. Paying 20 there takes 37.50 down to
        // 17.50.
        SaoyisaoPayActivity scan = Robolectric.buildActivity(SaoyisaoPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SaoyisaoPayActivity.class).putExtra("data", "store&1&0&一号小店")).setup().get();
        ((EditText) scan.findViewById(R.id.money_et)).setText("20");
        TestServer.click(scan.findViewById(R.id.pay_tv));
        enterPayPassword(scan, "654321");
        TestServer.await(() -> "17.50".equals(profile.get("user_money")));

        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        load();
        PullToRefreshListView list = activity.findViewById(R.id.record_lv);
        // This screen sends the token as a token parameter rather than an Authorization header.
        assertEquals(SPUtils.getString(activity, "token", ""), server.lastRequest("api/consumeList").get("token"));
        // Newest first: the scan payment of 20.00, then the order payment of 12.50.
        List<String> expected = Arrays.asList("扫码付款 -20.00", "订单支付 -12.50");
        assertEquals(expected, rows(list));
        // Two pull-downs in a row must each send a new request and still show the same two rows,
        // so a reload never appends.
        for (int pull = 0; pull < 2; pull++) {
            BackendServer.Request before = server.lastRequest("api/consumeList");
            list.simulatePull(false);
            TestServer.await(() -> server.lastRequest("api/consumeList") != before);
            TestServer.settle();
            assertEquals(expected, rows(list));
        }
        // After the offline pull-down and tap, one more pull-down must still reach the backend.
        TestServer.pullDownOfflineThenTap(list);
        BackendServer.Request failed = server.lastRequest("api/consumeList");
        list.simulatePull(false);
        TestServer.await(() -> server.lastRequest("api/consumeList") != failed);
    }
}
