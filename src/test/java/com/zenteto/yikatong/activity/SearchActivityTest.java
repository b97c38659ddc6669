/*
 * Searches goods from the search screen and checks the keyword request, the paging and the opening
 * of a result. Rows are read by rendering the adapter view at position 1, the first data row after
 * the adapter's extra first position. A blank keyword must be refused before any request is made.
 * This is checked by comparing the last recorded request object before and after the search.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private BackendServer server;
    private SearchActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        server = TestServer.get();
        activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("store_id", "")).setup().get();
        // The ListView is child 0 of the pull-to-refresh wrapper.
        list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getChildAt(0);
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(keyword);
        TestServer.click(activity.findViewById(R.id.right_icon_ll));
    }

    @Test
    public void keywordFindsGoodsPagedAndOpensTheirDetails() {
        // Spaces around the keyword are trimmed before sending, and the first page starts at
        // offset 0.
        search(" 杯 ");
        // A count of 2 is the extra position plus one match.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("保温杯", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.home_shop_name)).getText().toString());
        assertEquals("杯", server.lastRequest("api/goods/index").get("keywords"));
        assertEquals("0", server.lastRequest("api/goods/index").get("offset"));

        ((PullToRefreshListView) activity.findViewById(R.id.listView)).simulatePull(true);
        // Loading more asks from offset 10. Since no more rows come back, the count stays at 2
        // after settling.
        TestServer.await(() -> "10".equals(server.lastRequest("api/goods/index").get("offset")));
        TestServer.settle();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The result's id reaches the detail screen as good_id.
        assertEquals("1", next.getStringExtra("good_id"));

        View row = list.getChildAt(1);
        TestServer.pullOffline(activity.findViewById(R.id.listView), false);
        TestServer.tap(list, row);
    }

    @Test
    public void blankKeywordIsRefusedWithoutRequest() {
        BackendServer.Request before = server.lastRequest("api/goods/index");
        search("  ");
        assertEquals(activity.getString(R.string.input_search_hint), ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        // The same object means the blank keyword sent no request.
        assertSame(before, server.lastRequest("api/goods/index"));
    }
}
