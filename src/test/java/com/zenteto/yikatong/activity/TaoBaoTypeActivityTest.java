/*
 * Checks the category screen. It covers the left list of top categories, the grid of the selected
 * category's children, and the highlight colour that follows the selection. It also checks the
 * goods-list screen that a grid cell opens. One test walks the whole path from the first load,
 * through a left click, to a grid click.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

import static com.zenteto.yikatong.activity.TaoBaoKeGoodsListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaoBaoTypeActivityTest {

    @Test
    public void leftSelectsTopCategoryGridOpensItsGoods() {
        BackendServer server = TestServer.get();
        TaoBaoTypeActivity activity = Robolectric.buildActivity(TaoBaoTypeActivity.class).setup().get();
        ListView left = activity.findViewById(R.id.type_lv);
        GridView grid = activity.findViewById(R.id.content_gv);
        // Waiting for two grid children avoids reading before the first category's children have
        // loaded.
        TestServer.await(() -> grid.getChildCount() == 2);
        assertEquals("全部分类", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(Arrays.asList("女装", "男装", "美食"), texts(left));
        assertEquals(Arrays.asList("T恤", "连衣裙"), texts(grid));
        int selected = activity.getResources().getColor(R.color.colorPrimary);
        // The first entry starts out highlighted in colorPrimary.
        assertEquals(selected, ((TextView) left.getChildAt(0)).getCurrentTextColor());

        // Selecting the second entry requests its children with parent_cid 30 and moves the
        // highlight from entry 0 to entry 1.
        left.performItemClick(left.getChildAt(1), 1, 1);
        TestServer.await(() -> texts(grid).equals(Arrays.asList("衬衫")));
        assertEquals("30", server.lastRequest("api/taobaoke/cate").get("parent_cid"));
        assertNotEquals(selected, ((TextView) left.getChildAt(0)).getCurrentTextColor());
        assertEquals(selected, ((TextView) left.getChildAt(1)).getCurrentTextColor());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaoBaoKeGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        // The extras carry the tapped child's id and name to the goods list.
        assertEquals("50000436", goods.getStringExtra("cate_id"));
        assertEquals("衬衫", goods.getStringExtra("cate_name"));
    }
}
