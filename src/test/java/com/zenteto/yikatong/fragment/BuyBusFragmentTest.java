/*
 * Tests the cart fragment. It covers goods grouped into store rows, a money total over ticked
 * goods, ticking, count changes, select-all, a delete mode and settlement, each mirrored by a cart
 * request to the backend. setUp signs in, adds three goods through direct posts, and hosts the
 * fragment in a bare FragmentActivity so the list loads from that cart. The goods and group
 * helpers reach into a store row's nested goods layout and the adapter's data beans. Two tests run
 * a reload or a removal offline and check the rows, EventBus registration and the failure toast.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.activity.SureOrderActivity;
import com.zenteto.yikatong.bean.CartListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.zenteto.yikatong.activity.SureOrderActivityTest.post;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.row;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyBusFragmentTest {

    private BackendServer server;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private View view;
    private ListView list;
    private BuyBusFragment fragment;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.signIn();
        // Adds goods 1 with count 2, and goods 3 and goods 2 with count 1 each, with spec_key sent
        // empty. All three start ticked.
        for (String goods : new String[]{"1&goods_num=2", "3&goods_num=1", "2&goods_num=1"}) {
            post("api/cart/add", "spec_key=&goods_id=" + goods);
        }
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        fragment = new BuyBusFragment();
        // commitNow followed by settle lets the cart load before the list is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.settle();
        view = fragment.getView();
        list = view.findViewById(R.id.bus_lv);
    }

    /** A goods row: index of the store group, then of the goods in it. */
    private View goods(int store, int index) {
        // Each store row holds its goods as children of cart_goods_ll, in the order of that
        // store's cart list.
        return ((ViewGroup) row(list, store).findViewById(R.id.cart_goods_ll)).getChildAt(index);
    }

    private CartListBean.DataBean group(int store) {
        // Reads the adapter's bean, so selection and counts can be checked on the data as well as
        // on the views.
        return (CartListBean.DataBean) list.getAdapter().getItem(store);
    }

    @Test
    public void cartGroupsByStoreTotalsTickedItemsAndSettles() {
        assertEquals("购物车", text(view, R.id.title_tv));
        assertEquals("一号小店", text(row(list, 0), R.id.cart_store_tv));
        assertEquals("保温杯", text(goods(0, 0), R.id.cart_goods_name));
        assertTrue(((CheckBox) view.findViewById(R.id.allSelect_ck)).isChecked());
        // 127.0 is 25.0 for the first goods (2 at 12.5), 3.0 for the other goods in store 0, and
        // 99.0 for store 1.
        assertEquals("￥127.0", text(view, R.id.money_tv));

        // Unticking store 1's only goods leaves 28.0, clears select-all and sends selected 0.
        TestServer.click(goods(1, 0).findViewById(R.id.cart_select_cb));
        TestServer.await(() -> "￥28.0".equals(text(view, R.id.money_tv)));
        assertFalse(((CheckBox) view.findViewById(R.id.allSelect_ck)).isChecked());
        assertEquals("0", server.lastRequest("api/cart/changeSelect").get("selected"));

        // Plus raises the count from 2 to 3, adding 12.5: 28.0 + 12.5 = 40.5.
        TestServer.click(goods(0, 0).findViewById(R.id.cart_plus_tv));
        TestServer.await(() -> "￥40.5".equals(text(view, R.id.money_tv)));
        assertEquals("3", server.lastRequest("api/cart/changeNum").get("goods_num"));
        assertEquals("3", text(goods(0, 0), R.id.cart_goods_num));

        // Settlement passes the ticked ids of store 0, joined by a comma in list order, together
        // with flag buy_bus.
        TestServer.click(view.findViewById(R.id.js_tv));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(group(0).getCartlist().get(0).getId() + "," + group(0).getCartlist().get(1).getId(),
                started.getStringExtra("cart_ids"));
        assertEquals("buy_bus", started.getStringExtra("flag"));
    }

    @Test
    public void selectAllAndDeleteMode() {
        // Unticking select-all sends one changeSelect carrying all three ids and drops the total
        // to 0.0, so settling with nothing ticked is refused.
        TestServer.click(view.findViewById(R.id.allSelect_ck));
        TestServer.await(() -> "￥0.0".equals(text(view, R.id.money_tv)));
        assertEquals(3, server.lastRequest("api/cart/changeSelect").get("ids").split(",").length);
        TestServer.click(view.findViewById(R.id.js_tv));
        assertEquals("请选择要购买的商品！", ShadowToast.getTextOfLatestToast());

        // The title button switches to delete mode: its label and the action button both change,
        // and deleting with nothing ticked is refused with a prompt.
        TestServer.click(view.findViewById(R.id.right_icon_ll));
        assertEquals("完成", text(view, R.id.right_tv));
        assertEquals("删除", text(view, R.id.js_tv));
        TestServer.click(view.findViewById(R.id.js_tv));
        assertEquals("请选择要删除的商品！", ShadowToast.getTextOfLatestToast());
        TestServer.click(goods(0, 1).findViewById(R.id.cart_select_cb));
        // Waiting on the bean ensures the tick is stored before the delete is tapped.
        TestServer.await(() -> group(0).getCartlist().get(1).getSelected() == 1);
        TestServer.click(view.findViewById(R.id.js_tv));
        TestServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.settle();
        // Deleting removes the ticked goods from the list and from the backend, which still has
        // two stores, and ends delete mode.
        assertEquals(1, group(0).getCartlist().size());
        assertEquals("结算", text(view, R.id.js_tv));
        assertEquals(2, post("api/cart/index", "").getAsJsonArray("data").size());

        // Ticking store 0's remaining goods alone leaves select-all off; ticking store 1 too turns
        // it on, and the total is 25.0 + 99.0 = 124.0.
        TestServer.click(goods(0, 0).findViewById(R.id.cart_select_cb));
        TestServer.settle();
        assertFalse(((CheckBox) view.findViewById(R.id.allSelect_ck)).isChecked());
        TestServer.click(goods(1, 0).findViewById(R.id.cart_select_cb));
        TestServer.await(() -> ((CheckBox) view.findViewById(R.id.allSelect_ck)).isChecked());
        assertEquals("￥124.0", text(view, R.id.money_tv));
    }

    @Test
    public void failedReloadLeavesNoRowsAndRemovalUnregisters() {
        // Two store rows are shown before the offline reload.
        assertEquals(2, list.getChildCount());
        TestServer.offline(() -> {
            // Resuming reloads the cart; with the network down, the list ends with no rows rather
            // than keeping the old ones.
            controller.pause().resume();
            TestServer.settle();
        });
        assertEquals(0, list.getChildCount());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment must leave it unregistered from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void failureAfterTheCartIsGoneShowsTheMessage() {
        TestServer.offline(() -> {
            // Hiding, showing and removing while offline lets the failure arrive after the
            // fragment is gone, and the failure toast is still shown.
            activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            TestServer.settle();
        });
        assertEquals(activity.getString(R.string.onFailure), ShadowToast.getTextOfLatestToast());
    }
}
