/*
 * Opens the shop details screen for a store id passed in the intent and waits out its delayed
 * load. The tests then check the header texts, the goods grid and where a grid item leads, or the
 * server's message for an unknown store. No user is signed in for these tests.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    private ShopDetailsActivity activity;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /**
     * Must run before text(), which reads from the activity field set here. idleFor advances the
     * main looper one second so the delayed request is sent.
     */
    private void open(String storeId) {
        activity = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("store_id", storeId)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopAndItsGoodsThatOpenTheirDetails() {
        open("1");
        GridView grid = activity.findViewById(R.id.shop_details_gv);
        // The grid count is awaited rather than asserted, because the shop data arrives
        // asynchronously; store 1 is expected to have two goods.
        TestServer.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("一号小店", text(R.id.shop_details_title));
        assertEquals("公告：满99包邮", text(R.id.shop_details_notice));
        assertEquals("地址：广州市天河区体育西路1号", text(R.id.shop_details_address));
        // getView at position 1 inflates the second item straight from the adapter, with no layout
        // pass needed.
        assertEquals("帆布包", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.home_shop_name)).getText().toString());

        // Position 1 with id 1 selects the second goods item, whose good_id extra is expected to
        // be 2.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("good_id"));
        TestServer.click(activity.findViewById(R.id.shop_details_back));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void unknownShopShowsTheServersMessage() {
        open("99");
        TestServer.await(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title stays empty because no shop data was applied.
        assertEquals("", text(R.id.shop_details_title));
    }
}
