/*
 * Robolectric tests of the bargain detail screen as seen by its launcher and by helpers, run
 * against the in-process test backend. launchAs signs in a named user and launches a bargain;
 * later signIn calls switch the acting user, so whoever signed in last is the one who opens the
 * screen or cuts. Tests check prices and progress, the helper list, the buttons each role sees,
 * and the share-link path. They also check refusals of repeat or late cuts and that the countdown
 * task stops after destroy.
 */
package com.zenteto.yikatong.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BargrainDetailsActivityTest {

    private BackendServer server;
    private ActivityController<BargrainDetailsActivity> controller;
    private BargrainDetailsActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** Signs in a new user named {@code name}, launches bargain {@code bargainId} for it and returns the launch id. */
    static String launchAs(String name, String bargainId) {
        // Each signIn stores a new user's token, which token() reads right after for the launch
        // request.
        String mobile = TestServer.signIn();
        TestServer.get().accounts.byMobile(mobile).profile.put("name", name);
        return TestServer.post("api/bargain_launch/launch", "token=" + token() + "&bargain_id=" + bargainId)
                .getAsJsonObject("data").get("bargain_launch_id").getAsString();
    }

    private static String token() {
        return SPUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
    }

    private void open(String launchId) {
        // The launch id is passed in the "bargain_launch_id" extra; settle lets the detail load
        // reach the views.
        controller = Robolectric.buildActivity(BargrainDetailsActivity.class,
                new Intent().putExtra("bargain_launch_id", launchId)).setup();
        activity = controller.get();
        TestServer.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private float progress() {
        // Reads the private "ratio" field of levelView by reflection, as the fraction of the
        // possible cut already made.
        return ReflectionHelpers.getField(activity.findViewById(R.id.levelView), "ratio");
    }

    @Test
    public void visitorSeesBargainAndCutReloadsPage() {
        // Bargain 1 goes from 99.00 down to 59.00, leaving 40.00 to cut, as the tip shows.
        String id = launchAs("小红", "1");
        String helper = TestServer.signIn();
        server.accounts.byMobile(helper).profile.put("name", "小明");
        // The screen is opened by 小明, so it shows the visitor view with qkj_tv hidden.
        open(id);
        assertEquals("小红", text(R.id.nc_tv));
        assertEquals("保温杯 500ml", text(R.id.mc_tv));
        assertEquals("原价:99.00", text(R.id.yj_tv));
        assertEquals("最低价:59.00", text(R.id.zdj_tv));
        assertEquals("已砍价0.0元，还能再砍40.00元", text(R.id.tip_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.qkj_tv).getVisibility());
        // Waits for the countdown to show "23" in h_tv.
        TestServer.await(() -> text(R.id.h_tv).equals("23"));

        TestServer.click(activity.findViewById(R.id.bkj_tv));
        // One cut of 15.00 leaves 40.00 − 15.00 = 25.00, and progress becomes 15/40 = 0.375.
        TestServer.await(() -> text(R.id.tip_tv).startsWith("已砍价15.0元"));
        assertEquals("成功砍掉15.00元", ShadowToast.getTextOfLatestToast());
        assertEquals(id, server.lastRequest("api/bargain_follow/follow").get("bargain_launch_id"));
        assertEquals("已砍价15.0元，还能再砍25.00元", text(R.id.tip_tv));
        assertEquals(15 / 40f, progress(), 0.001);
        RecyclerView helpers = activity.findViewById(R.id.recyclerView);
        // Measure and layout are needed before the RecyclerView creates its rows; without them
        // getChildAt(0) would have no row to read.
        helpers.measure(0, 0);
        helpers.layout(0, 0, 1000, 1000);
        assertEquals(1, helpers.getAdapter().getItemCount());
        View row = helpers.getChildAt(0);
        assertEquals("小明", ((TextView) row.findViewById(R.id.kj_name_tv)).getText().toString());
        assertEquals("砍掉15.00元", ((TextView) row.findViewById(R.id.kj_money_tv)).getText().toString());
    }

    @Test
    public void ownerSharesLinkAFriendCutsFromAndBackGoesToMain() {
        String id = launchAs("小红", "1");
        // The launcher opens its own launch, so it sees the share button and not the cut button or
        // user row.
        open(id);
        BargrainDetailsActivity owner = activity;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qkj_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bkj_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_ll).getVisibility());
        TestServer.click(activity.findViewById(R.id.qkj_tv));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        // The friend taps the shared link: Android resolves it to the activity that handles it.
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse(ShareAction.lastWeb().toUrl()))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the shared URL against the manifest proves the link opens this screen.
        ActivityInfo handler = activity.getPackageManager().resolveActivity(tap, 0).activityInfo;
        assertEquals(BargrainDetailsActivity.class.getName(), handler.name);
        // A new friend is signed in before the link is opened, so the cut that follows counts as
        // that friend's.
        TestServer.signIn();
        activity = Robolectric.buildActivity(BargrainDetailsActivity.class,
                tap.setClassName(handler.packageName, handler.name)).setup().get();
        TestServer.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.wkj_tv).getVisibility());
        TestServer.click(activity.findViewById(R.id.bkj_tv));
        TestServer.await(() -> text(R.id.tip_tv).startsWith("已砍价15.0元"));
        assertEquals(id, server.lastRequest("api/bargain_follow/follow").get("bargain_launch_id"));

        // Back on the launcher's screen finishes it and starts MainActivity.
        owner.onBackPressed();
        assertTrue(owner.isFinishing());
        assertEquals(new ComponentName(owner, MainActivity.class),
                shadowOf(owner).getNextStartedActivity().getComponent());
    }

    @Test
    public void repeatedAndLateCutsAreRefused() {
        String id = launchAs("小红", "1");
        TestServer.signIn();
        // The helper cuts once before opening the screen, so its tap on bkj_tv is a repeat and is
        // refused, leaving the tip unchanged.
        TestServer.post("api/bargain_follow/follow", "token=" + token() + "&bargain_launch_id=" + id);
        open(id);
        TestServer.click(activity.findViewById(R.id.bkj_tv));
        TestServer.await(() -> "您已经帮忙砍过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已砍价15.0元，还能再砍25.00元", text(R.id.tip_tv));

        // Bargain 3 reaches its floor after one 10.00 cut: 0.00 is left, progress is 1, and the
        // countdown shows "-  -".
        String done = launchAs("小红", "3");
        TestServer.signIn();
        TestServer.post("api/bargain_follow/follow", "token=" + token() + "&bargain_launch_id=" + done);
        // A third user opens the ended bargain; that user's cut is refused with "砍价已结束", and the
        // helper list keeps its single row.
        TestServer.signIn();
        open(done);
        assertEquals("已砍价10.0元，还能再砍0.00元", text(R.id.tip_tv));
        assertEquals(1f, progress(), 0.001);
        assertEquals("-  -", text(R.id.h_tv));
        TestServer.click(activity.findViewById(R.id.bkj_tv));
        TestServer.await(() -> "砍价已结束".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.settle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void countdownStopsWhenScreenCloses() throws InterruptedException {
        open(launchAs("小红", "1"));
        TestServer.await(() -> text(R.id.h_tv).equals("23"));
        controller.pause().stop().destroy();
        // activity.task is a TimerTask; the time of its last run is recorded after destroy.
        long last = activity.task.scheduledExecutionTime();
        // A real sleep is used because the task runs on a Timer thread, not the main looper; an
        // unchanged time afterwards shows the task did not run again.
        Thread.sleep(1500);
        assertEquals(last, activity.task.scheduledExecutionTime());
    }
}
