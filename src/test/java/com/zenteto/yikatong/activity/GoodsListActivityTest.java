/*
 * Checks the category goods list: the parent category's children are loaded into a side list, and
 * the first child is selected with its goods in a pull-to-refresh grid. Picking another child
 * reloads the grid for that category and moves the selection; a pull asks for the next page, and
 * tapping a goods item opens its detail screen.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    private static String goods(GridView grid, int position) {
        // Gets a fresh item view from the adapter and reads the goods name from it.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.home_shop_name)).getText().toString();
    }

    @Test
    public void childCategoriesListTheirGoodsPaged() {
        BackendServer server = TestServer.get();
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                        .putExtra("categoryId", "1").putExtra("categoryTitle", "家居")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView types = activity.findViewById(R.id.listView);
        PullToRefreshGridView refresh = activity.findViewById(R.id.goods_list_gv);
        // The pull-to-refresh view wraps the real GridView as its first child.
        GridView grid = (GridView) refresh.getChildAt(0);
        TestServer.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("家居", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("1", server.lastRequest("api/goods/getChildCategory").get("category_id"));
        assertEquals(2, types.getAdapter().getCount());
        assertTrue(types.getAdapter().getView(0, null, types).isSelected());
        // With no child picked yet, goods are requested for the first child, "11", not for the
        // parent "1".
        assertEquals("11", server.lastRequest("api/goods/index").get("category_id"));
        assertEquals("保温杯", goods(grid, 0));

        // Picking the second child requests category "12" and moves the selected state from row 0
        // to row 1.
        types.performItemClick(null, 1, 1);
        TestServer.await(() -> grid.getAdapter().getCount() > 0 && "帆布包".equals(goods(grid, 0)));
        assertEquals("12", server.lastRequest("api/goods/index").get("category_id"));
        assertFalse(types.getAdapter().getView(0, null, types).isSelected());
        assertTrue(types.getAdapter().getView(1, null, types).isSelected());

        // The pull sends an offset of "10" for the next page, and the grid still holds its single
        // item once that request is handled.
        refresh.simulatePull(true);
        TestServer.await(() -> "10".equals(server.lastRequest("api/goods/index").get("offset")));
        TestServer.settle();
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The good opened is 帆布包 from category 12, with id "2".
        assertEquals("2", next.getStringExtra("good_id"));
    }
}
