/*
 * Robolectric tests for MallFragment, which lists shop categories in one ListView and the shops of
 * the selected category in a pull-to-refresh list. The main test follows the starting selection, a
 * category switch, paging by offset, pulls made while offline and opening a shop. The second test
 * checks that a load which fails after the fragment is removed still reports its failure.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.activity.ShopDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {

    /**
     * The first adapter position is not a shop row, so shop row n is built from position n + 1; a
     * count of 3 therefore means two shops.
     */
    private static String shop(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.home_store_name)).getText().toString();
    }

    @Test
    public void categoriesListTheirShopsPagedAndOpenAShop() {
        BackendServer server = TestServer.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MallFragment()).commitNow();
        ListView types = activity.findViewById(R.id.type_lv);
        PullToRefreshListView content = activity.findViewById(R.id.content_lv);
        ListView shops = (ListView) content.getChildAt(0);
        // Both lists fill asynchronously; the wait needs 2 categories and 3 shop positions, which
        // is two shops.
        TestServer.await(() -> types.getAdapter().getCount() == 2 && shops.getAdapter().getCount() == 3);
        // The first category starts selected, and its id 1 is what the first shop request sends as
        // category_id.
        assertTrue(types.getAdapter().getView(0, null, types).isSelected());
        assertEquals("数码", ((TextView) types.getAdapter().getView(1, null, types)).getText().toString());
        assertEquals("1", server.lastRequest("api/store/index").get("category_id"));
        assertEquals("一号小店", shop(shops, 0));
        assertEquals("二号小店", shop(shops, 1));

        // Selecting the second category reloads the shop list with its single shop and moves the
        // selected state.
        types.performItemClick(null, 1, 1);
        TestServer.await(() -> shops.getAdapter().getCount() == 2);
        assertEquals("数码店", shop(shops, 0));
        assertFalse(types.getAdapter().getView(0, null, types).isSelected());
        assertTrue(types.getAdapter().getView(1, null, types).isSelected());

        // Pull-up asks for the next page: offset goes from 0 to 10, and after it settles the
        // request still names category 2 and the list still counts 2.
        content.simulatePull(true);
        TestServer.await(() -> "10".equals(server.lastRequest("api/store/index").get("offset")));
        TestServer.settle();
        assertEquals("2", server.lastRequest("api/store/index").get("category_id"));
        assertEquals(2, shops.getAdapter().getCount());
        // After TestServer.pullOffline with the same pull-up flag, the next pull-up sends offset
        // 20.
        TestServer.pullOffline(content, true);
        BackendServer.Request before = server.lastRequest("api/store/index");
        content.simulatePull(true);
        TestServer.await(() -> server.lastRequest("api/store/index") != before);
        assertEquals("20", server.lastRequest("api/store/index").get("offset"));
        TestServer.settle();

        // Position 1 is the first shop row; its store id goes out as the store_id extra.
        shops.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("store_id"));

        // Switching back to the first category restarts paging at offset 0.
        types.performItemClick(null, 0, 0);
        TestServer.await(() -> "1".equals(server.lastRequest("api/store/index").get("category_id")));
        assertEquals("0", server.lastRequest("api/store/index").get("offset"));
        TestServer.await(() -> shops.getAdapter().getCount() == 3);
        // A laid-out row is taken before an offline pull-down and then handed to TestServer.tap.
        View row = shops.getChildAt(1);
        TestServer.pullOffline(content, false);
        TestServer.tap(shops, row);
    }

    @Test
    public void leavingBeforeAFailedLoadShowsItsMessage() {
        TestServer.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MallFragment mall = new MallFragment();
        // The fragment is added and removed inside the offline block, and settle runs the failed
        // load only after removal; the failure toast must still be shown.
        TestServer.offline(() -> {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
            activity.getSupportFragmentManager().beginTransaction().remove(mall).commitNow();
            TestServer.settle();
        });
        assertEquals(activity.getString(R.string.onFailure), ShadowToast.getTextOfLatestToast());
    }
}
