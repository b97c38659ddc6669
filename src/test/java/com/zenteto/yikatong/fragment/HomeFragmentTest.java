/*
 * Robolectric tests that host HomeFragment in a bare FragmentActivity against the shared test
 * backend and check what its home page shows and starts. A location fix is supplied through
 * amap.fix.* system properties set by open before the fragment is attached. Each test then waits
 * on the goods grid's adapter, because loading is asynchronous. Cells are read by building adapter
 * views, and started screens are read from the activity shadow. Requests sent to the backend are
 * inspected through lastRequest, keyed by endpoint path.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.activity.GoodDetailsActivity;
import com.zenteto.yikatong.activity.GoodsListActivity;
import com.zenteto.yikatong.activity.HomeAddressSelectActivity;
import com.zenteto.yikatong.activity.MySeekHelpActivity;
import com.zenteto.yikatong.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Shared test backend; tests read the last request the fragment sent to an endpoint from it.
     */
    private BackendServer server;
    /**
     * Host activity, set by open or directly by a test; the fragment is added to its content view.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * System properties are process-wide, so the three values open sets are cleared after every
     * test; without this a fix from one test would still be set in the next, including one that
     * skips open.
     */
    @After
    public void tearDown() {
        System.clearProperty("amap.fix.lat");
        System.clearProperty("amap.fix.lon");
        System.clearProperty("amap.fix.city");
    }

    /**
     * The properties must be set before the fragment is added so its first location lookup sees
     * them; commitNow attaches it synchronously, so its views exist when this returns.
     */
    private void open(String city) {
        System.setProperty("amap.fix.lat", "23.13");
        System.setProperty("amap.fix.lon", "113.26");
        System.setProperty("amap.fix.city", city);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
    }

    /**
     * Reads the current text of a TextView found anywhere in the host activity.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh view for the position from the adapter instead of reading an on-screen child,
     * so the result does not depend on which children the grid has laid out.
     */
    private static String cell(GridView grid, int position, int id) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    /**
     * The id argument repeats the position; getNextStartedActivity consumes the recorded intent,
     * so each call sees only what this tap started, or null if nothing started.
     */
    private Intent tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void locationFixLoadsThatCitysPageAndItsTapsOpenScreens() {
        open("广州市");
        GridView goods = activity.findViewById(R.id.shop_gv);
        GridView menu = activity.findViewById(R.id.home_gv);
        // Two goods in the adapter mark the first load as bound; every other view is checked only
        // after this wait.
        TestServer.await(() -> goods.getAdapter().getCount() == 2);
        assertEquals("广州市", text(R.id.location_tv));
        // The fixed city is sent unchanged as city_name.
        assertEquals("广州市", server.lastRequest("api/index/index").get("city_name"));
        assertEquals("广州站开业满百减十", text(R.id.notice_tv));
        // The banner is a container whose first child is the ViewPager holding the slides.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("数码", cell(menu, 1, R.id.home_menu_tv));
        assertEquals("求助", cell(menu, 2, R.id.home_menu_tv));
        assertEquals("保温杯", cell(goods, 0, R.id.home_shop_name));
        assertEquals("12.50", cell(goods, 0, R.id.home_shop_money));
        assertEquals("120", cell(goods, 0, R.id.home_shop_num));

        // Tapping the second good passes its id as a string extra, "2".
        Intent next = tap(goods, 1);
        assertEquals(GoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("good_id"));
        next = tap(menu, 1);
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("categoryId"));
        assertEquals("数码", next.getStringExtra("categoryTitle"));
        assertEquals(MySeekHelpActivity.class.getName(), tap(menu, 2).getComponent().getClassName());

        // The first request object is kept so the wait below can tell by identity when the refresh
        // request arrives.
        BackendServer.Request first = server.lastRequest("api/index/index");
        ((PullToRefreshScrollView) activity.findViewById(R.id.refrshScrollView)).simulatePull(false);
        // After the refresh settles both counts are still 2, so a reload replaces the lists rather
        // than appending to them.
        TestServer.await(() -> server.lastRequest("api/index/index") != first);
        TestServer.settle();
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals(2, banner.getAdapter().getCount());
    }

    @Test
    public void failedFixEndsTheLoading() {
        // No open call, so no fix properties are set for this test.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        TestServer.settle();
        // The shared loading dialog must be dismissed even though no location fix was available.
        assertFalse(ViewUtils.loadingDialog.isShowing());
    }

    @Test
    public void leavingBeforeAFailedReloadShowsItsMessage() {
        open("广州市");
        GridView goods = activity.findViewById(R.id.shop_gv);
        TestServer.await(() -> goods.getAdapter().getCount() == 2);
        // The pull-down reload starts while the backend is offline, and the fragment is removed
        // before settle runs its failure; the failure toast must still appear afterwards.
        TestServer.offline(() -> {
            ((PullToRefreshScrollView) activity.findViewById(R.id.refrshScrollView)).simulatePull(false);
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
            TestServer.settle();
        });
        assertEquals(activity.getString(R.string.onFailure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenCityIsShownWithItsSuffixAndItsPageLoaded() {
        open("广州市");
        GridView goods = activity.findViewById(R.id.shop_gv);
        TestServer.await(() -> goods.getAdapter().getCount() == 2);
        TestServer.click(activity.findViewById(R.id.location_tv));
        // The location label starts the city picker for a result, so the intent is read from the
        // result queue.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HomeAddressSelectActivity.class.getName(), picker.intent.getComponent().getClassName());

        // Starting the picker with the exact intent the fragment sent lets it show the current
        // city the fragment passed.
        HomeAddressSelectActivity select = Robolectric.buildActivity(HomeAddressSelectActivity.class, picker.intent).setup().get();
        assertEquals("当前城市：广州市", ((TextView) select.findViewById(R.id.home_city_tv)).getText().toString());
        ListView cities = select.findViewById(R.id.home_city_lv);
        TestServer.await(() -> cities.getAdapter().getCount() > 0);
        // Finds the index of the row whose item equals 杭州市; the picker's list is expected to
        // contain it.
        int hangzhou = 0;
        while (!"杭州市".equals(cities.getAdapter().getItem(hangzhou))) {
            hangzhou++;
        }
        cities.performItemClick(null, hangzhou, hangzhou);
        assertTrue(select.isFinishing());
        // The picker finishes with result code 100 and returns the name without its 市 suffix.
        assertEquals(100, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("杭州", result.getStringExtra("dataName"));

        // Delivered as the reply to the picker request; the fragment shows the name with 市 added
        // and reloads for the new city, whose reply holds a single good.
        shadowOf(activity).receiveResult(picker.intent, 100, result);
        assertEquals("杭州市", text(R.id.location_tv));
        TestServer.await(() -> goods.getAdapter().getCount() == 1);
        assertEquals("蓝牙耳机", cell(goods, 0, R.id.home_shop_name));
        assertEquals("杭州市", server.lastRequest("api/index/index").get("city_name"));
        assertEquals("杭州数码节", text(R.id.notice_tv));
    }
}
