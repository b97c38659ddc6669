/*
 * Robolectric tests for TaoBaoKeFragment, which builds one tab and pager page per category loaded
 * from the backend. Each page shows a banner, an entry grid and a goods list inside a
 * pull-to-refresh scroll view. setUp hosts the fragment through a kept ActivityController and
 * waits for three tabs and for the first page's list and grid to show two rows each, so every test
 * starts from a loaded first page. Pages are reached through
 * LabaPagerAdapter.getItem(i).getView(), and texts, borrowed from another test class, collects a
 * view tree's texts in order.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.activity.TaoBaoGoodsTypeListActivity;
import com.zenteto.yikatong.activity.TaoBaoKeGoodsDetailsActivity;
import com.zenteto.yikatong.activity.TaoBaoKeSearchActivity;
import com.zenteto.yikatong.activity.TaoBaoTypeActivity;
import com.zenteto.yikatong.adapter.LabaPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.BackendServer;

import static com.zenteto.yikatong.activity.TaoBaoKeGoodsListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaoBaoKeFragmentTest {

    private BackendServer server;
    /**
     * Kept so the last test can recreate the host activity.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private TabLayout tabs;
    private ViewPager pager;
    private View page;

    @Before
    public void setUp() {
        server = TestServer.get();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        TaoBaoKeFragment fragment = new TaoBaoKeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tabs = fragment.getView().findViewById(R.id.tabLayout);
        pager = fragment.getView().findViewById(R.id.viewPager);
        // Three tabs mean the categories have arrived; only then does the pager adapter hold pages
        // to read.
        TestServer.await(() -> tabs.getTabCount() == 3);
        page = ((LabaPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // List and grid fill separately, so both child counts are awaited.
        TestServer.await(() -> ((ListView) page.findViewById(R.id.listView)).getChildCount() == 2
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() == 2);
    }

    @Test
    public void tabPerCategoryShowsBannerGridAndGoodsAndPagesOnPullUp() {
        assertEquals("女装", tabs.getTabAt(0).getText());
        assertEquals("男装", tabs.getTabAt(1).getText());
        assertEquals("美食", tabs.getTabAt(2).getText());
        // The second page also loads its own goods, not only the visible first page.
        View second = ((LabaPagerAdapter) pager.getAdapter()).getItem(1).getView();
        TestServer.await(() -> texts(second).contains("商务休闲衬衫男"));
        // Flattened order: the grid's two entry names, then for each good its name, price, old
        // price, coupon, sales and share earnings.
        assertEquals(Arrays.asList("好券直播", "高佣榜",
                "纯棉短袖T恤女", "￥59.00", "￥99.00", "20元券", "销量:1200", "分享赚￥1.95",
                "碎花连衣裙", "￥129.00", "￥199.00", "30元券", "销量:560", "分享赚￥7.92"), texts(page));
        TextView old = page.findViewById(R.id.old_tv);
        // The old price is drawn struck through.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The banner's pager is its first child and gets its adapter asynchronously.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        TestServer.await(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());

        ((PullToRefreshScrollView) page.findViewById(R.id.scrollView)).simulatePull(true);
        // Pull-up asks for page 2 of the first category, cat 16; after it settles the list still
        // shows two rows.
        TestServer.await(() -> "2".equals(server.lastRequest("api/taobaoke/goodsList").get("page_no")));
        BackendServer.Request request = server.lastRequest("api/taobaoke/goodsList");
        assertEquals("16", request.get("cat"));
        TestServer.settle();
        assertEquals(2, ((ListView) page.findViewById(R.id.listView)).getChildCount());
    }

    @Test
    public void tapsOpenDetailsCategorySearchAndAllCategories() {
        ListView list = page.findViewById(R.id.listView);
        // Row 1 is the second good; its details intent carries id, coupon amount, validity dates
        // and the page's category, all as strings.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaoBaoKeGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("600002", details.getStringExtra("goods_id"));
        assertEquals("30", details.getStringExtra("coupon_num"));
        assertEquals("2026-12-01", details.getStringExtra("start_time"));
        assertEquals("2027-01-15", details.getStringExtra("end_time"));
        assertEquals("16", details.getStringExtra("cate_id"));

        // Grid item 1 opens a category list with that entry's id and name.
        TestServer.click(((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(1));
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaoBaoGoodsTypeListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("13366", category.getStringExtra("cate_id"));
        assertEquals("高佣榜", category.getStringExtra("cate_name"));

        // The search and all-categories entries are found from the activity rather than from a
        // page.
        TestServer.click(activity.findViewById(R.id.search_ll));
        assertEquals(TaoBaoKeSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestServer.click(activity.findViewById(R.id.more_ll));
        assertEquals(TaoBaoTypeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedPullDownLeavesNoStaleRows() {
        ListView list = page.findViewById(R.id.listView);
        View row = list.getChildAt(1);
        // A row taken before TestServer.pullOffline with a pull-down is handed to TestServer.tap
        // afterwards.
        TestServer.pullOffline(page.findViewById(R.id.scrollView), false);
        TestServer.tap(list, row);
    }

    @Test
    public void failuresAfterLeavingTheTabAndRecreatedPagesKeepTheirCategory() {
        // Inside the offline block a second host with a TaoBaoKeFragment and a
        // TaoBaoGoodsListFragment for cat 16 is destroyed before settle runs their failed loads.
        TestServer.offline(() -> {
            ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
            left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaoBaoKeFragment())
                    .add(android.R.id.content, new TaoBaoGoodsListFragment("16")).commitNow();
            left.pause().stop().destroy();
            TestServer.settle();
        });

        // Recreating the first host rebuilds its fragments from saved state; the rebuilt page must
        // again load the cat 16 goods, found by one good's name.
        controller.recreate();
        View content = controller.get().findViewById(android.R.id.content);
        TestServer.await(() -> texts(content).contains("碎花连衣裙"));
    }
}
