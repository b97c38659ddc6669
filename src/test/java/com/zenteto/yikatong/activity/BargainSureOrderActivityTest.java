/*
 * Robolectric tests of the bargain order confirmation screen, run against the in-process test
 * backend. setUp builds the scene for every test: the owner launches bargain 3, a second signed-in
 * user cuts it once, and the owner's token is put back before the screen is built. Each test adds
 * addresses or money to the owner's profile map, opens the screen, and submits through the pay
 * sheet. It then checks toasts, the requests the BackendServer recorded, and the owner's balances
 * and orders.
 */
package com.zenteto.yikatong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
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

import backend.Accounts;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BargainSureOrderActivityTest {

    private BackendServer server;
    private Accounts.Account owner;
    private String token;
    private ActivityController<BargainSureOrderActivity> controller;
    private BargainSureOrderActivity activity;

    /** A signed-in owner of bargain 3 cut to its floor (20.00) by a helper. */
    @Before
    public void setUp() {
        server = TestServer.get();
        // signIn returns the new user's mobile, so owner is the live account whose profile map
        // tests change and read back directly.
        owner = server.accounts.byMobile(TestServer.signIn());
        // The token is captured now because the second signIn below replaces the stored token with
        // the helper's.
        token = token();
        String id = TestServer.post("api/bargain_launch/launch", "token=" + token + "&bargain_id=3")
                .getAsJsonObject("data").get("bargain_launch_id").getAsString();
        // Signing in again makes a different user, so the follow below cuts as a helper rather
        // than as the launcher, using token() read after this switch.
        TestServer.signIn();
        TestServer.post("api/bargain_follow/follow", "token=" + token() + "&bargain_launch_id=" + id);
        // Restores the owner's token in preferences so the screen and all later requests act as
        // the owner, not the helper.
        SPUtils.setString(RuntimeEnvironment.getApplication(), "token", token);
        // Only built, not set up: tests first add addresses or change balances, and open() then
        // runs the lifecycle so the screen loads that state.
        controller = Robolectric.buildActivity(BargainSureOrderActivity.class, new Intent().putExtra("bargain_launch_id", id));
    }

    private static String token() {
        // Reads whatever token the most recent signIn or setString stored, or "" if none.
        return SPUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
    }

    private void addAddress(String name) {
        // Always posts with the owner's captured token, so addresses land on the owner even after
        // other sign-ins; the region ids show as 广东省广州市天河区 in the first test.
        TestServer.post("api/address/add", "token=" + token + "&name=" + name
                + "&mobile=13800001111&province_id=440000&city_id=440100&district_id=440106&detail=Road 1");
    }

    private void open() {
        // setup() runs create, start and resume, and settle follows so the assertions after open()
        // see the loaded order and address.
        activity = controller.setup().get();
        TestServer.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Submits the order with the pay row {@code row} of the pay sheet. */
    private void submit(int row) {
        // The screen's sure_tv opens the pay sheet; the row must be clicked before the sheet's own
        // sure_tv, or the sheet refuses with "请选择支付方式".
        TestServer.click(activity.findViewById(R.id.sure_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestServer.click(sheet.findViewById(row));
        TestServer.click(sheet.findViewById(R.id.sure_tv));
    }

    private void enterPayPassword(String password) {
        // The "Pay" fragment exists only some time after the sheet is confirmed, so the helper
        // waits for it before reading its view; the password goes into the first child of
        // pay_pwd_box.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        DialogFragment pay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) ((ViewGroup) pay.getView().findViewById(R.id.pay_pwd_box)).getChildAt(0)).setText(password);
    }

    private JsonObject lastOrder() {
        // Takes element 0 of the owner's order list as the order under test.
        return TestServer.post("api/order/index", "token=" + token).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void showsOrderAndPaysWithBalance() {
        addAddress("Lin");
        // Balance 50.00 against the 20.00 price leaves 30.00 after paying, which is checked below.
        owner.profile.put("user_money", "50.00");
        open();
        assertEquals("确认订单", text(R.id.title_tv));
        assertEquals("一卡通自营店", text(R.id.shopName_tv));
        assertEquals("纯棉毛巾两条装", text(R.id.tv_commodity_name));
        assertEquals("￥20.00", text(R.id.price_tv));
        assertEquals("×1", text(R.id.num_tv));
        assertEquals("￥20.00", text(R.id.money_tv));
        assertEquals("Lin", text(R.id.tv_name));
        assertEquals("收货地址:广东省广州市天河区Road 1", text(R.id.tv_address));

        // yue_rl is the balance row; the request it leads to carries type "0", while the rebate
        // row in the next test carries "1".
        submit(R.id.yue_rl);
        enterPayPassword("654321");
        TestServer.await(() -> activity.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request pay = server.lastRequest("api/order/userPay");
        assertEquals("0", pay.get("type"));
        assertEquals("20.00", pay.get("total_amount"));
        assertEquals("30.00", owner.profile.get("user_money"));
        // The order_sn paid matches the listed order, and status 1 marks it paid; an unpaid order
        // stays 0, as the last test shows.
        assertEquals(pay.get("order_sn"), lastOrder().get("order_sn").getAsString());
        assertEquals(1, lastOrder().get("order_status").getAsInt());
        assertEquals("纯棉毛巾两条装", lastOrder().getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_name").getAsString());
    }

    @Test
    public void pickedAddressIsKeptForTheOrder() {
        addAddress("Lin");
        addAddress("Wang");
        // A rebate of exactly 20.00 covers the 20.00 price, leaving 0.00.
        owner.profile.put("rebate", "20.00");
        open();
        // The first address added, Lin, is the one shown by default.
        assertEquals("Lin", text(R.id.tv_name));
        TestServer.click(activity.findViewById(R.id.address_ll));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("SureOrder", pick.getStringExtra("flag"));

        // Element 1 of the address list is Wang, the second address added.
        JsonObject wang = TestServer.post("api/address/index", "token=" + token).getAsJsonArray("data").get(1).getAsJsonObject();
        // Pausing before delivering the result and resuming after mimics coming back from
        // AddressActivity; 101 is the request code the result is delivered under.
        controller.pause();
        shadowOf(activity).receiveResult(pick, 101,
                new Intent().putExtra("list", new Gson().fromJson(wang, AddressListBean.DataBean.class)));
        controller.resume();
        TestServer.settle();
        assertEquals("Wang", text(R.id.tv_name));

        submit(R.id.fanli_rl);
        enterPayPassword("654321");
        TestServer.await(() -> activity.isFinishing());
        // The address_id sent with the order is Wang's, so the picked address replaced the
        // default.
        assertEquals(wang.get("id").getAsString(), server.lastRequest("api/bargain_launch/addOrder").get("address_id"));
        assertEquals("1", server.lastRequest("api/order/userPay").get("type"));
        assertEquals("0.00", owner.profile.get("rebate"));
    }

    @Test
    public void refusalsAndUnpaidMethodsKeepScreenOpenUntilPayFinish() {
        open();
        // The last addOrder request made so far, possibly null; the identity check below proves
        // the refusals sent no new order.
        BackendServer.Request before = server.lastRequest("api/bargain_launch/addOrder");
        TestServer.click(activity.findViewById(R.id.sure_tv));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        addAddress("Lin");
        // Pausing and resuming makes the screen show the address added after it opened, so the
        // next click gets past the address check.
        controller.pause().resume();
        TestServer.settle();
        TestServer.click(activity.findViewById(R.id.sure_tv));
        // Confirming the sheet with no row picked gives the "choose a pay method" toast.
        TestServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        assertTrue(before == server.lastRequest("api/bargain_launch/addOrder"));

        // Alipay ends with the "用户取消" toast, WeChat sends the order's sn to wechatpay/index, and a
        // wrong balance password gives "支付密码错误". None of these closes the screen.
        submit(R.id.alipay_rl);
        TestServer.await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        submit(R.id.wx_rl);
        TestServer.settle();
        assertEquals(lastOrder().get("order_sn").getAsString(), server.lastRequest("api/wechatpay/index").get("order_sn"));
        submit(R.id.yue_rl);
        enterPayPassword("111111");
        TestServer.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, lastOrder().get("order_status").getAsInt());

        // Posting the string "pay_finish" on the default EventBus closes the screen at once, since
        // isFinishing is checked right after without waiting.
        EventBus.getDefault().post("pay_finish");
        assertTrue(activity.isFinishing());
    }
}
