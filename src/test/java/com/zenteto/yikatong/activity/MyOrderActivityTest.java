/*
 * Checks the order list screen, a tabbed ViewPager with one list fragment per order status,
 * against two orders placed in setUp. The tests read and change the backend's order maps through
 * CartApi.ORDERS, so a status written there shows up in the app and actions in the app can be
 * checked there. open builds the screen on the tab given by the flag extra. page finds a tab's
 * fragment by its FragmentPagerAdapter tag, and list unwraps that fragment's pull-to-refresh view
 * to its ListView.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.CartApi;

import static com.zenteto.yikatong.activity.SureOrderActivityTest.addAddress;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.enterPayPassword;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.post;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.row;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private BackendServer server;
    private String mobile;
    /**
     * The backend's live order maps for this account: index 0 is the 12.50 order, index 1 the
     * second one.
     */
    private List<Map<String, Object>> orders;

    /** Two unpaid orders: 保温杯 12.50, then 蓝牙耳机 99.00, which the shop ships (待收货). */
    @Before
    public void setUp() {
        server = TestServer.get();
        mobile = TestServer.signIn();
        int address = addAddress("收件人");
        for (String goods : new String[]{"1", "3"}) {
            post("api/cart/addOrder", "action=buy_now&pay_type=0&goods_num=1&spec_key=&address_id=" + address + "&goods_id=" + goods);
        }
        orders = CartApi.ORDERS.get(server.accounts.byMobile(mobile));
        // Status 2 on the second order takes it out of the unpaid tab, leaving one unpaid order
        // there.
        orders.get(1).put("order_status", 2);
    }

    static MyOrderActivity open(String flag) {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderActivity.class).putExtra("flag", flag)).setup().get();
        TestServer.settle();
        return activity;
    }

    private static Fragment page(MyOrderActivity activity, int tab) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, so this returns null for a page it has not created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    static ListView list(MyOrderActivity activity, int tab) {
        // The ListView is taken as the first child of the tab's pull-to-refresh view.
        return (ListView) ((ViewGroup) page(activity, tab).getView().findViewById(R.id.all_lv)).getChildAt(0);
    }

    @Test
    public void tabsListOrdersByStatusAndPayFromList() {
        server.accounts.byMobile(mobile).profile.put("user_money", "500.00");
        MyOrderActivity activity = open("1");
        // Flag "1" opens the screen on the second tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("待付款", ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());
        ListView unpaid = list(activity, 1);
        // Two items: the header row and the single unpaid order.
        assertEquals(2, unpaid.getCount());
        assertEquals("待付款", text(row(unpaid, 1), R.id.cart_status_tv));
        assertEquals("共计：￥12.50", text(row(unpaid, 1), R.id.cart_amount_tv));
        assertEquals("一号小店", text(row(unpaid, 1), R.id.cart_store_tv));
        assertEquals(View.VISIBLE, page(activity, 2).getView().findViewById(R.id.status_tv).getVisibility());

        TestServer.click(row(unpaid, 1).findViewById(R.id.cart_pay_tv));
        enterPayPassword(activity, "654321");
        TestServer.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && unpaid.getCount() == 1);
        // Paying from the list sends type 0, and 500.00 minus 12.50 leaves 487.50.
        assertEquals("0", server.lastRequest("api/order/userPay").get("type"));
        assertEquals(1, orders.get(0).get("order_status"));
        assertEquals("487.50", server.accounts.byMobile(mobile).profile.get("user_money"));
    }

    @Test
    public void cancelDeleteAndConfirmReceipt() {
        MyOrderActivity activity = open("0");
        ListView all = list(activity, 0);
        // Header plus both orders; row 1 is the shipped order, whose pay button is gone.
        assertEquals(3, all.getCount());
        assertEquals("待收货", text(row(all, 1), R.id.cart_status_tv));
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.cart_pay_tv).getVisibility());

        // Row 2 is the order at index 0. Cancelling sets its status to 4, and deleting it then
        // removes it from both the list and the backend.
        TestServer.click(row(all, 2).findViewById(R.id.cart_cancel_tv));
        TestServer.await(() -> "已取消".equals(text(row(all, 2), R.id.cart_status_tv)));
        assertEquals(4, orders.get(0).get("order_status"));
        TestServer.click(row(all, 2).findViewById(R.id.cart_del_tv));
        TestServer.await(() -> all.getCount() == 2);
        assertEquals(1, orders.size());

        // After the delete only the shipped order is left, now at index 0. Confirming receipt sets
        // its status to 3 and shows its delete button.
        TestServer.click(row(all, 1).findViewById(R.id.cart_receive_tv));
        TestServer.await(() -> "已完成".equals(text(row(all, 1), R.id.cart_status_tv)));
        assertEquals(3, orders.get(0).get("order_status"));
        assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.cart_del_tv).getVisibility());
    }

    @Test
    public void failedReloadsAndClosingTheScreen() {
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("flag", "0")).setup();
        TestServer.settle();
        Fragment all = page(controller.get(), 0);
        PullToRefreshListView pull = all.getView().findViewById(R.id.all_lv);
        View shown = row(list(controller.get(), 0), 1);
        // Both reloads fail offline. After the tap, the next pull-up still asks for offset 20, so
        // the failed pull-up did not advance the page.
        TestServer.offline(() -> {
            pull.simulatePull(false);
            TestServer.settle();
            pull.simulatePull(true);
            TestServer.settle();
        });
        TestServer.tap(list(controller.get(), 0), shown);
        pull.simulatePull(true);
        TestServer.settle();
        assertEquals("20", server.lastRequest("api/order/index").get("offset"));
        Fragment unpaid = page(controller.get(), 1);
        // The unpaid fragment is removed while its offline reload is pending, and the onFailure
        // toast must still appear.
        TestServer.offline(() -> {
            ((PullToRefreshListView) unpaid.getView().findViewById(R.id.all_lv)).simulatePull(false);
            controller.get().getSupportFragmentManager().beginTransaction().remove(unpaid).commitNow();
            TestServer.settle();
        });
        assertEquals(controller.get().getString(R.string.onFailure), ShadowToast.getTextOfLatestToast());
        // Destroying through the controller must leave the all-orders fragment unregistered from
        // the default EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(all));
    }
}
