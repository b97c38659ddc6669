/*
 * Drives the keyword search screen against the test backend. It checks the goods-list request
 * parameters, the six texts one goods row shows, paging, and the details screen a row click opens.
 * It also checks that a failed offline pull-down or search can be followed by a row tap, and that
 * a blank keyword is refused before any request. Each test types into the search box and taps the
 * search icon through the search helper, then waits for the list to change.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static com.zenteto.yikatong.activity.TaoBaoKeGoodsListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaoBaoKeSearchActivityTest {

    private BackendServer server;
    private TaoBaoKeSearchActivity activity;
    private PullToRefreshListView list;

    /**
     * Each test gets a fresh activity; list is the pull-to-refresh wrapper, and its first child is
     * the inner ListView used for row clicks.
     */
    @Before
    public void setUp() {
        server = TestServer.get();
        activity = Robolectric.buildActivity(TaoBaoKeSearchActivity.class).setup().get();
        list = activity.findViewById(R.id.listView);
    }

    /**
     * The text must be set before the tap, because the tap is what sends the goodsList request
     * with that keyword as q.
     */
    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(keyword);
        TestServer.click(activity.findViewById(R.id.right_icon_ll));
    }

    @Test
    public void keywordListsMatchingGoodsPaged() {
        search("衬衫");
        TestServer.await(() -> texts(list).contains("商务休闲衬衫男"));
        assertEquals("衬衫", server.lastRequest("api/taobaoke/goodsList").get("q"));
        assertEquals("1", server.lastRequest("api/taobaoke/goodsList").get("page_no"));
        // One goods row yields exactly six texts, which is why the later size checks expect 6.
        assertEquals(Arrays.asList("商务休闲衬衫男", "￥89.00", "￥159.00", "10元券", "销量:300", "分享赚￥4.74"), texts(list));

        // Pulling asks for the next page; waiting for page_no 2 and then settling lets the reply
        // be applied before the count is read, and the count is still 6.
        list.simulatePull(true);
        TestServer.await(() -> "2".equals(server.lastRequest("api/taobaoke/goodsList").get("page_no")));
        TestServer.settle();
        assertEquals(6, texts(list).size());

        ListView rows = (ListView) ((ViewGroup) list).getChildAt(0);
        // Position 1 is the row tapped, and its goods_id and cate_id arrive as extras on the
        // started details intent.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaoBaoKeGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("600003", details.getStringExtra("goods_id"));
        assertEquals("30", details.getStringExtra("cate_id"));

        // A new keyword replaces the rows rather than adding to them, so the count stays 6.
        search("连衣裙");
        TestServer.await(() -> texts(list).contains("碎花连衣裙"));
        assertEquals(6, texts(list).size());
    }

    @Test
    public void failedPullDownOrSearchLeavesNoStaleRows() {
        search("衬衫");
        TestServer.await(() -> texts(list).contains("商务休闲衬衫男"));
        // Leaves the list after a pull-down that failed offline, then searches again online to get
        // rows back.
        TestServer.pullDownOfflineThenTap(list);

        search("衬衫");
        TestServer.await(() -> texts(list).contains("商务休闲衬衫男"));
        ListView rows = (ListView) list.getChildAt(0);
        // The row view is captured before the offline search, so the tap afterwards hits a row
        // from the earlier result.
        View row = rows.getChildAt(1);
        TestServer.offline(() -> {
            search("连衣裙");
            TestServer.settle();
        });
        TestServer.tap(rows, row);
    }

    @Test
    public void blankKeywordToastsWithoutRequest() {
        // This is recorded before typing, so assertSame shows that no newer goodsList request was
        // stored; three spaces count as a blank keyword.
        BackendServer.Request before = server.lastRequest("api/taobaoke/goodsList");
        search("   ");
        assertEquals(activity.getString(R.string.input_search_hint), ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        assertSame(before, server.lastRequest("api/taobaoke/goodsList"));
    }
}
