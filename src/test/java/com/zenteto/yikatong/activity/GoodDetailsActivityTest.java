/*
 * Robolectric tests of the goods detail screen, run against the in-process test backend with a
 * signed-in user from setUp. open builds the screen for a good id and waits for its title. The
 * tests then check the details, pick specs in the spec dialog to get a price and quantity, buy or
 * add to the cart, share, and, without a token, get sent to login. The click helper returns the
 * activity the click started, so navigation is checked by the component and extras of that intent.
 */
package com.zenteto.yikatong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailsActivityTest {

    private BackendServer server;
    private GoodDetailsActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Every test starts signed in; the last test clears the token itself.
        TestServer.signIn();
    }

    private void open(String id) {
        activity = Robolectric.buildActivity(GoodDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class).putExtra("good_id", id)).setup().get();
        // Idles the main looper for one second so loading can start, then waits until the title is
        // filled, which marks the goods as loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.await(() -> text(activity, R.id.title_tv).length() > 0);
    }

    private static String text(Object parent, int id) {
        // Works for both the spec dialog and the screen, since both are read by view id.
        TextView view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((GoodDetailsActivity) parent).findViewById(id);
        return view.getText().toString();
    }

    private Intent click(int id) {
        TestServer.click(activity.findViewById(id));
        // Returns null if the click started nothing, as with the cart button, whose result is
        // ignored.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tapSpec(ListView groups, int group, int value) {
        // Gets a fresh row from the adapter with no recycled view, then clicks the value child at
        // the given index inside that row's home_spec_values.
        ViewGroup row = (ViewGroup) groups.getAdapter().getView(group, null, groups);
        TestServer.click(((ViewGroup) row.findViewById(R.id.home_spec_values)).getChildAt(value));
    }

    @Test
    public void showsTheGoodsAndOpensItsShop() {
        open("1");
        assertEquals("保温杯", text(activity, R.id.title_tv));
        assertEquals("12.50", text(activity, R.id.money_tv));
        assertEquals("1.20", text(activity, R.id.goods_value));
        assertEquals("120", text(activity, R.id.goods_num));
        assertEquals("一号小店", text(activity, R.id.shopName_tv));
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // The banner wraps a ViewPager as its first child; two pages means two banner images.
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadData().data.contains("304不锈钢"));

        Intent shop = click(R.id.enter_shop_ll);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("store_id"));
        TestServer.click(activity.findViewById(R.id.left_back_iv));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenSpecsArePricedCountedThenBoughtOrPutInTheCart() {
        open("1");
        TestServer.click(activity.findViewById(R.id.guige_ll));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.type_lv);
        assertEquals("￥12.50", text(dialog, R.id.price_tv));
        tapSpec(groups, 0, 0);
        // Picking only the first group is refused with "请选择完整规格"; the price is fetched only once
        // every group has a value.
        TestServer.await(() -> "请选择完整规格".equals(ShadowToast.getTextOfLatestToast()));
        tapSpec(groups, 1, 1);
        TestServer.await(() -> "￥15.00".equals(text(dialog, R.id.price_tv)));
        // Value 0 of group 0 and value 1 of group 1 send key "1,4", which prices at 15.00 instead
        // of the base 12.50.
        assertEquals("1,4", server.lastRequest("api/goods/getSpecPrice").get("key"));
        assertEquals("已选择：白色 500ml", text(dialog, R.id.tip_tv));

        TestServer.click(dialog.findViewById(R.id.jian_iv));
        // Quantity starts at 1 and cannot go below it, so +1, +1, −1 gives 1 → 2 → 3 → 2.
        assertEquals("数量最少为1", ShadowToast.getTextOfLatestToast());
        TestServer.click(dialog.findViewById(R.id.add_iv));
        TestServer.click(dialog.findViewById(R.id.add_iv));
        TestServer.click(dialog.findViewById(R.id.jian_iv));
        assertEquals("2", text(dialog, R.id.num_et));
        TestServer.click(dialog.findViewById(R.id.sure_tv));
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and writes the choice and count into guige_tv.
        assertEquals("白色 500ml x2", text(activity, R.id.guige_tv));

        Intent order = click(R.id.buy_tv);
        assertEquals(SureOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("goods_id"));
        // Buying passes the good, the spec key and the count to SureOrderActivity as string
        // extras.
        assertEquals("1,4", order.getStringExtra("item_id"));
        assertEquals("2", order.getStringExtra("goods_num"));

        click(R.id.bus_tv);
        TestServer.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1,4", server.lastRequest("api/cart/add").get("spec_key"));
        assertEquals("2", server.lastRequest("api/cart/add").get("goods_num"));
    }

    @Test
    public void sharingFetchesThePosterAndReportsTheShareCancelled() {
        open("2");
        // lastRequest is null until a poster request is made, hence the null check before reading
        // its id.
        TestServer.await(() -> server.lastRequest("api/goods/poster") != null && "2".equals(server.lastRequest("api/goods/poster").get("id")));
        TestServer.settle();
        TestServer.click(activity.findViewById(R.id.share_ll));
        TestServer.await(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutSignInBuyingAndSharingAskToLogIn() {
        // An empty token counts as signed out, so buying and sharing both open LoginActivity;
        // their toasts differ only by the final "！".
        SPUtils.setString(RuntimeEnvironment.getApplication(), "token", "");
        open("2");
        assertEquals(LoginActivity.class.getName(), click(R.id.buy_tv).getComponent().getClassName());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), click(R.id.share_ll).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
