/*
 * Tests the two goods list screens that take cate_id and cate_name extras: a sub-category list and
 * a material list. Both draw their rows inside a pull-to-refresh wrapper. texts() and titles()
 * read what is shown, and the requests are checked on the goodsList fields cat, material_id and
 * page_no. Pulling up asks for the next page, pulling down asks for page 1 again, and an offline
 * pull-down is handed to TestServer.pullDownOfflineThenTap.
 */
package com.zenteto.yikatong.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaoBaoKeGoodsListActivityTest {

    private BackendServer server;

    /** The texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A shown TextView adds its text, and a ViewGroup is searched depth first. Children of a
        // hidden group are visited but add nothing, since isShown is false for them too.
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    private <T extends Activity> T start(Class<T> type, String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("cate_id", id).putExtra("cate_name", name);
        // The generic type lets both list screens be started with the same two extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // The pull-to-refresh view's first child is the inner ListView; only laid-out children are
        // read, and child 0 is skipped, so titles start at index 1.
        ListView rows = (ListView) ((ViewGroup) activity.findViewById(R.id.listView)).getChildAt(0);
        for (int i = 1; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return titles;
    }

    @Test
    public void subCategoryShowsItsTitleAndGoods() {
        TaoBaoKeGoodsListActivity activity = start(TaoBaoKeGoodsListActivity.class, "50000436", "衬衫");
        TestServer.await(() -> titles(activity).size() == 1);
        assertEquals("衬衫", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(Arrays.asList("商务休闲衬衫男"), titles(activity));
        assertEquals("50000436", server.lastRequest("api/taobaoke/goodsList").get("cat"));
        // The sub-category list sends an empty material_id, while the material list below sends
        // cat 0 instead.
        assertEquals("", server.lastRequest("api/taobaoke/goodsList").get("material_id"));
    }

    @Test
    public void materialListPagesUpAndRefreshesDown() {
        TaoBaoGoodsTypeListActivity activity = start(TaoBaoGoodsTypeListActivity.class, "13366", "高佣榜");
        TestServer.await(() -> titles(activity).size() == 2);
        assertEquals("高佣榜", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(Arrays.asList("碎花连衣裙", "坚果零食大礼包"), titles(activity));
        BackendServer.Request request = server.lastRequest("api/taobaoke/goodsList");
        assertEquals("13366", request.get("material_id"));
        assertEquals("0", request.get("cat"));

        PullToRefreshListView list = activity.findViewById(R.id.listView);
        // Pulling up must request page 2, and afterwards the visible title count is still 2.
        list.simulatePull(true);
        TestServer.await(() -> "2".equals(server.lastRequest("api/taobaoke/goodsList").get("page_no")));
        TestServer.settle();
        assertEquals(2, titles(activity).size());
        list.simulatePull(false);
        // Pulling down requests page 1 again and must show the same two titles, with none
        // repeated.
        TestServer.await(() -> "1".equals(server.lastRequest("api/taobaoke/goodsList").get("page_no")));
        TestServer.settle();
        assertEquals(Arrays.asList("碎花连衣裙", "坚果零食大礼包"), titles(activity));
    }

    @Test
    public void goodsWithoutCouponShowAndFailedPullDownLeavesNoStaleRows() {
        TaoBaoKeGoodsListActivity goods = start(TaoBaoKeGoodsListActivity.class, "50002766", "美食");
        TestServer.await(() -> titles(goods).size() == 2);
        // The second goods has no coupon text in its row, so it yields five strings against the
        // first goods' six.
        assertEquals(Arrays.asList("坚果零食大礼包", "￥49.90", "￥88.00", "5元券", "销量:8800", "分享赚￥4.49",
                "蜂蜜柚子茶", "￥39.90", "￥59.00", "销量:2300", "分享赚￥4.79"), texts(goods.findViewById(R.id.listView)));
        // Run for each screen only after its first load has shown two rows.
        TestServer.pullDownOfflineThenTap(goods.findViewById(R.id.listView));

        TaoBaoGoodsTypeListActivity material = start(TaoBaoGoodsTypeListActivity.class, "13366", "高佣榜");
        TestServer.await(() -> titles(material).size() == 2);
        TestServer.pullDownOfflineThenTap(material.findViewById(R.id.listView));
    }
}
