/*
 * Tests the order confirmation screen for buy-now and cart checkouts, and provides static helpers
 * that other screen tests reuse. The helpers cover posts made as the signed-in user, address
 * setup, waiting past delayed loads, reading list rows and texts, and typing the pay password. A
 * test first seeds addresses or profile values on the server, builds SureOrderActivity with the
 * order extras and waits with later(). submit() then picks a payment option and confirms it.
 * Results are checked on the server's last request, the newest order in CartApi.ORDERS for the
 * account, the account balance and the latest toast.
 */
package com.zenteto.yikatong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.bean.AddressListBean;
import com.zenteto.yikatong.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.CartApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SureOrderActivityTest {

    private BackendServer server;
    private String mobile;

    @Before
    public void setUp() {
        server = TestServer.get();
        mobile = TestServer.signIn();
    }

    /** Posts to the stand-in as the signed-in user. */
    public static JsonObject post(String path, String form) {
        // The token field comes first and the caller's form is appended after an ampersand, so an
        // empty form leaves a trailing ampersand.
        return TestServer.post(path, "token=" + SPUtils.getString(RuntimeEnvironment.getApplication(), "token", "") + "&" + form);
    }

    /** The user's addresses as the list answers them. */
    public static List<AddressListBean.DataBean> addresses() {
        // Parses the reply into AddressListBean, the same type that is later sent back as the
        // address pick result.
        return new Gson().fromJson(post("api/address/index", ""), AddressListBean.class).getData();
    }

    /** Adds an address in 广东省广州市天河区 and returns its id. */
    public static int addAddress(String name) {
        post("api/address/add", "name=" + name + "&mobile=13800000000&province_id=440000&city_id=440100&district_id=440106&detail=" + name + "路1号");
        // If no address has this name, 0 is returned; with duplicate names, the last match in list
        // order wins.
        int id = 0;
        for (AddressListBean.DataBean a : addresses()) {
            id = a.getName().equals(name) ? a.getId() : id;
        }
        return id;
    }

    /** Waits out the screens' one-second delayed loads. */
    public static void later() {
        // 1100 ms is a little over the one-second delay, so the delayed post has run before
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TestServer.settle();
    }

    /** The shown view of a list position, after a layout pass. */
    public static View row(ListView list, int position) {
        // A ListView creates child views only during layout, so it is measured and laid out at a
        // fixed 1080 by 6000 size. The position is offset by the first visible position because
        // getChildAt indexes visible children only.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Types the pay password into the open pay dialog. */
    public static void enterPayPassword(FragmentActivity activity, String password) {
        // The pay fragment tagged "Pay" appears only after the order request returns, so it is
        // awaited before its view is read; the password goes into the first child of pay_pwd_box.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        View pay = activity.getSupportFragmentManager().findFragmentByTag("Pay").getView();
        ((EditText) ((ViewGroup) pay.findViewById(R.id.pay_pwd_box)).getChildAt(0)).setText(password);
    }

    private ActivityController<SureOrderActivity> buyNow() {
        // A buy-now checkout of goods 1 with quantity 2 and an empty item_id; later() lets the
        // screen's delayed load finish before the controller is returned.
        ActivityController<SureOrderActivity> controller = Robolectric.buildActivity(SureOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class).putExtra("goods_id", "1")
                        .putExtra("flag", "buy_now").putExtra("item_id", "").putExtra("goods_num", "2")).setup();
        later();
        return controller;
    }

    /** The text of view id under an activity or a view. */
    public static String text(Object root, int id) {
        // Accepts either an Activity or a View as root; any other object fails with a
        // ClassCastException.
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id)))
                .getText().toString();
    }

    /** Opens the pay sheet, picks the option and submits it. */
    private static Dialog submit(SureOrderActivity activity, int option) {
        // The first sure_tv click on the screen opens the pay sheet; the second sure_tv lookup is
        // on the sheet, which reuses that id for its confirm button.
        TestServer.click(activity.findViewById(R.id.sure_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestServer.click(sheet.findViewById(option));
        TestServer.click(sheet.findViewById(R.id.sure_tv));
        // settle lets the order request reach the server before callers read lastRequest.
        TestServer.settle();
        return sheet;
    }

    private Map<String, Object> lastOrder() {
        // ORDERS is keyed by account and the newest order is the last element; this needs at least
        // one order for the account.
        List<Map<String, Object>> orders = CartApi.ORDERS.get(server.accounts.byMobile(mobile));
        return orders.get(orders.size() - 1);
    }

    @Test
    public void buyNowPaysFromBalance() {
        // The balance starts at 100.00, so paying the 25.00 order must leave 75.00, as checked at
        // the end.
        server.accounts.byMobile(mobile).profile.put("user_money", "100.00");
        int home = addAddress("张三");
        ActivityController<SureOrderActivity> controller = buyNow();
        SureOrderActivity activity = controller.get();
        assertEquals("￥25.00", text(activity, R.id.money_tv));
        assertEquals("收货地址:广东省广州市天河区张三路1号", text(activity, R.id.tv_address));
        assertEquals(1, ((ListView) activity.findViewById(R.id.order_lv)).getAdapter().getCount());

        submit(activity, R.id.yue_rl);
        BackendServer.Request order = server.lastRequest("api/cart/addOrder");
        // The server receives the added address id as a decimal string.
        assertEquals("" + home, order.get("address_id"));
        assertEquals("buy_now", order.get("action"));
        // The balance option is sent as pay_type 0.
        assertEquals("0", order.get("pay_type"));
        assertEquals("¥ 25.00", text(activity.getSupportFragmentManager().findFragmentByTag("Pay").getView(), R.id.pay_amount_tv));
        // The payment succeeds with this password, which ends with the screen finishing.
        enterPayPassword(activity, "654321");
        TestServer.await(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lastOrder().get("order_status"));
        assertEquals("75.00", server.accounts.byMobile(mobile).profile.get("user_money"));
        controller.pause().stop().destroy();
        // After destroy, the screen must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void refusalsAndOutsidePaymentsLeaveTheOrderUnpaid() {
        SureOrderActivity activity = buyNow().get();
        // With no address yet, the choice prompt is visible and confirming the order is refused
        // with a toast.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choiceAddress_tv).getVisibility());
        TestServer.click(activity.findViewById(R.id.sure_tv));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        addAddress("李四");
        // A new screen is built so that it loads the address just added.
        activity = buyNow().get();
        // The sheet must close after confirming; the rebate option then asks for a pay password,
        // and a wrong one is refused, with type 1 sent on the pay request.
        assertFalse(submit(activity, R.id.fanli_rl).isShowing());
        enterPayPassword(activity, "111111");
        TestServer.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.lastRequest("api/order/userPay").get("type"));

        // The same screen is reused for the two outside payment options; each request must carry
        // the order_sn of the newest stored order.
        submit(activity, R.id.alipay_rl);
        TestServer.await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(lastOrder().get("order_sn"), server.lastRequest("api/alipay/index").get("order_sn"));
        submit(activity, R.id.wx_rl);
        assertEquals(lastOrder().get("order_sn"), server.lastRequest("api/wechatpay/index").get("order_sn"));
        assertFalse(activity.isFinishing());
        // order_status stays 0 because none of these payments completed; the balance payment above
        // moves it to 1.
        assertEquals(0, lastOrder().get("order_status"));
    }

    @Test
    public void pickedAddressIsKeptAfterReturn() {
        addAddress("王五");
        int other = addAddress("赵六");
        // A cart item for goods 3 is added first, and its cart id is read from the first group's
        // cartlist in the cart reply.
        post("api/cart/add", "goods_id=3&goods_num=1&spec_key=");
        String cartId = post("api/cart/index", "").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("cartlist").get(0).getAsJsonObject().get("id").getAsString();
        ActivityController<SureOrderActivity> controller = Robolectric.buildActivity(SureOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class).putExtra("cart_ids", cartId)
                        .putExtra("flag", "buy_bus")).setup();
        later();
        SureOrderActivity activity = controller.get();
        assertEquals("￥99.00", text(activity, R.id.money_tv));
        // The first added address is the one shown by default.
        assertEquals("王五", text(activity, R.id.tv_name));

        TestServer.click(activity.findViewById(R.id.address_ll));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("SureOrder", pick.getStringExtra("flag"));
        // Index 1 is the second address in the server's list, which is expected to be the later
        // one with id other.
        AddressListBean.DataBean chosen = addresses().get(1);
        controller.pause().stop();
        // The result is delivered while the screen is stopped, as it is when returning from the
        // picker; 101 must match the request code the screen used to start AddressActivity.
        shadowOf(activity).receiveResult(pick, 101, new Intent().putExtra("list", chosen));
        controller.restart().resume();
        TestServer.settle();
        assertEquals("赵六", text(activity, R.id.tv_name));

        submit(activity, R.id.yue_rl);
        assertEquals("" + other, server.lastRequest("api/cart/addOrder").get("address_id"));
        assertEquals("cart", server.lastRequest("api/cart/addOrder").get("action"));
        // A cart checkout is expected to leave the server cart empty.
        assertTrue(post("api/cart/index", "").getAsJsonArray("data").size() == 0);
    }
}
