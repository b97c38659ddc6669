/*
 * Tests the bargain page fragment hosted in a bare FragmentActivity. It covers the paged bargain
 * list, the list of the user's own launches with each row's button text and target, and the
 * sign-in and confirmation steps before launching a bargain. It also checks that the page timer
 * stops once the fragment is removed. Bargains are launched and followed through direct backend
 * posts, so the fragment loads known data. The list helper lays out a RecyclerView so its rows
 * exist as child views, and pull drives the SmartRefreshLayout with main-looper time on both
 * sides.
 */
package com.zenteto.yikatong.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.activity.BargainSureOrderActivity;
import com.zenteto.yikatong.activity.BargrainDetailsActivity;
import com.zenteto.yikatong.activity.LoginActivity;
import com.zenteto.yikatong.activity.WebActivity;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BargainFragmentTest {

    private BackendServer server;
    private FragmentActivity activity;
    private View view;

    @Before
    public void setUp() {
        server = TestServer.get();
        // A plain FragmentActivity hosts the fragment. show adds the fragment later, so each test
        // can set up backend data first.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void show() {
        BargainFragment fragment = new BargainFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line; settle
        // then lets the first loads answer.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
        TestServer.settle();
    }

    private String token() {
        // Returns an empty string when no one has signed in.
        return SPUtils.getString(activity, "token", "");
    }

    /**
     * Launches a bargain as the current token's user and returns the new bargain_launch_id from
     * the reply.
     */
    private String launch(String bargainId) {
        return TestServer.post("api/bargain_launch/launch", "token=" + token() + "&bargain_id=" + bargainId)
                .getAsJsonObject("data").get("bargain_launch_id").getAsString();
    }

    private RecyclerView list(int id) {
        // A RecyclerView creates row views only once laid out. Measuring it and laying it out at
        // 1000 by 5000 makes getChildAt return rows.
        RecyclerView list = view.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** Pulls the refresh layout down (refresh) or up (load more) and lets its animation run. */
    private void pull(boolean down) {
        SmartRefreshLayout layout = view.findViewById(R.id.refreshLayout);
        // Idling before the pull lets any running animation end; idling after it lets the refresh
        // or load-more run and send its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (down) {
            layout.autoRefresh();
        } else {
            layout.autoLoadMore();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(RecyclerView list, int row, int id) {
        // The row must already be laid out through list, or getChildAt has nothing to return.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsBargainsAndMyLaunchesPagedAndReloaded() {
        // The first session launches bargains 1 and 3, and a second signIn follows launch done.
        // The owner's token is then put back, so the fragment shows the owner's launches.
        TestServer.signIn();
        String owner = token();
        String running = launch("1");
        String done = launch("3");
        TestServer.signIn();
        TestServer.post("api/bargain_follow/follow", "token=" + token() + "&bargain_launch_id=" + done);
        SPUtils.setString(activity, "token", owner);
        show();

        // Page 1 holds 2 bargains. Loading more asks for page 2 and adds one, giving 3, and
        // refreshing asks for page 1 again and drops back to 2.
        RecyclerView bargains = list(R.id.recyclerView);
        assertEquals(2, bargains.getAdapter().getItemCount());
        assertEquals("保温杯 500ml", text(bargains, 0, R.id.title_tv));
        assertEquals("原价:99.00", text(bargains, 0, R.id.yj_tv));
        assertEquals("最低价:59.00", text(bargains, 0, R.id.zdj_tv));
        pull(false);
        TestServer.await(() -> bargains.getAdapter().getItemCount() == 3);
        assertEquals("2", server.lastRequest("api/bargain/index").get("page"));
        // list is called again so the new third row is laid out before it is read.
        assertEquals("纯棉毛巾两条装", text(list(R.id.recyclerView), 2, R.id.title_tv));
        pull(true);
        TestServer.await(() -> bargains.getAdapter().getItemCount() == 2);
        assertEquals("1", server.lastRequest("api/bargain/index").get("page"));

        // The running launch shows 23 in h_tv, a continue button and 0.0 cut. The followed launch
        // shows a placeholder, a buy button and 10.0 cut.
        RecyclerView mine = list(R.id.recyclerView1);
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals("23", text(mine, 0, R.id.h_tv));
        assertEquals("继续砍价", text(mine, 0, R.id.jxkj_tv));
        assertEquals("已砍价:0.0元", text(mine, 0, R.id.ykj_tv));
        assertEquals("-  -", text(mine, 1, R.id.h_tv));
        assertEquals("立即购买", text(mine, 1, R.id.jxkj_tv));
        assertEquals("已砍价:10.0元", text(mine, 1, R.id.ykj_tv));

        // The row button depends on the launch state: running opens the details screen and done
        // opens order confirmation, each with its own launch id.
        TestServer.click(mine.getChildAt(0).findViewById(R.id.jxkj_tv));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BargrainDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(running, next.getStringExtra("bargain_launch_id"));
        TestServer.click(mine.getChildAt(1).findViewById(R.id.jxkj_tv));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BargainSureOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(done, next.getStringExtra("bargain_launch_id"));

        // The rules button opens the web screen with flag gz.
        TestServer.click(view.findViewById(R.id.instructions_btn));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gz", next.getStringExtra("flag"));
    }

    @Test
    public void grabNeedsLoginThenConfirmationAndOpensLaunch() {
        show();
        RecyclerView bargains = list(R.id.recyclerView);
        // Row 1's grab button needs a signed-in user first; without a token it shows a toast and
        // opens the login screen.
        TestServer.click(bargains.getChildAt(1).findViewById(R.id.maqg_tv));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestServer.signIn();
        // Compared after cancelling, which shows that the negative button sends no launch request.
        BackendServer.Request before = server.lastRequest("api/bargain_launch/launch");
        TestServer.click(bargains.getChildAt(1).findViewById(R.id.maqg_tv));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TestServer.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        TestServer.settle();
        assertEquals(before, server.lastRequest("api/bargain_launch/launch"));

        // Confirming sends bargain_id 2 for row 1 and, after the success toast, opens the new
        // launch's details. Its goods name is fetched straight from the backend to confirm which
        // bargain was launched.
        TestServer.click(bargains.getChildAt(1).findViewById(R.id.maqg_tv));
        TestServer.click((ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        TestServer.await(() -> "发起砍价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.lastRequest("api/bargain_launch/launch").get("bargain_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BargrainDetailsActivity.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("bargain_launch_id");
        assertEquals("蓝牙耳机", TestServer.post("api/bargain_launch/detail", "bargain_launch_id=" + id)
                .getAsJsonObject("data").getAsJsonObject("goods").get("name").getAsString());
    }

    /** The page closed while its load fails on a lost network: no crash, and its timer stops. */
    @Test
    public void closedPageStopsItsTimerAndIgnoresALateFailure() throws InterruptedException {
        // Adding and removing the fragment while offline makes its first load fail after the page
        // has already closed.
        BargainFragment fragment = new BargainFragment();
        TestServer.offline(() -> {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            TestServer.settle();
        });
        // scheduledExecutionTime keeps the time of the task's most recent run, so an unchanged
        // value after 1.5 s shows the timer ran no more.
        long last = fragment.task.scheduledExecutionTime();
        Thread.sleep(1500);
        assertEquals(last, fragment.task.scheduledExecutionTime());
    }
}
