/*
 * Tests the details screen for outside goods. open() starts it with the extras a goods list would
 * pass and waits until the name and two recommendation rows appear; the tests then read texts, the
 * clipboard and started activities. Every action needs a token, so without a sign-in each action
 * leads to login. With a sign-in, the coupon action requests a share code and then starts the
 * outside app or shows a hint, and sharing depends on a profile flag. The controller field lets a
 * test pause and resume the same screen after changing that flag on the server.
 */
package com.zenteto.yikatong.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaoBaoKeGoodsDetailsActivityTest {

    private BackendServer server;
    private ActivityController<TaoBaoKeGoodsDetailsActivity> controller;
    private TaoBaoKeGoodsDetailsActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** Opens the details of the first goods as a goods list does, and waits for them. */
    private void open() {
        // The coupon view and the date view show values taken from these extras, and cate_id
        // becomes the cat field of the recommendation request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeGoodsDetailsActivity.class)
                .putExtra("goods_id", "600001").putExtra("coupon_num", "20").putExtra("start_time", "2026-12-01")
                .putExtra("end_time", "2026-12-31").putExtra("cate_id", "16");
        controller = Robolectric.buildActivity(TaoBaoKeGoodsDetailsActivity.class, intent).setup();
        activity = controller.get();
        // Both conditions are awaited because the details and the recommendations come from
        // separate detail and goodsList requests.
        TestServer.await(() -> text(R.id.name_tv).equals("纯棉短袖T恤女")
                && ((ListView) activity.findViewById(R.id.listView)).getChildCount() == 2);
        TestServer.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String clip() {
        // Reads the first item of the primary clip; with no clip set this throws.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsGoodsAndRecommendationsThatOpenTheirDetails() {
        open();
        assertEquals("商品详情", text(R.id.title_tv));
        assertEquals("￥59.00", text(R.id.new_tv));
        assertEquals("￥99.00", text(R.id.old_tv));
        // The old price must carry the strike-through paint flag.
        assertTrue((((TextView) activity.findViewById(R.id.old_tv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("销量:1200", text(R.id.xiaoliang_tv));
        assertEquals("20", text(R.id.coupon_tv));
        // The date text joins start_time and end_time from the intent with a single hyphen.
        assertEquals("2026-12-01-2026-12-31", text(R.id.date_tv));
        // The banner's first child is its ViewPager; two images are expected from the detail
        // reply.
        ViewPager images = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals("600001", server.lastRequest("api/taobaoke/detail").get("num_iids"));
        assertEquals("16", server.lastRequest("api/taobaoke/goodsList").get("cat"));

        ListView list = activity.findViewById(R.id.listView);
        // Clicking the second recommendation opens this same screen again, with that goods' own id
        // and its own coupon_num rather than the current ones.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaoBaoKeGoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("600002", next.getStringExtra("goods_id"));
        assertEquals("30", next.getStringExtra("coupon_num"));
    }

    @Test
    public void withoutTokenEveryActionAsksForLogin() {
        open();
        // Each action view is tried in turn, and getNextStartedActivity consumes each login
        // intent, so every round checks its own launch.
        for (int id : new int[]{R.id.lingqu_tv, R.id.xiadan_iv, R.id.share_iv}) {
            TestServer.click(activity.findViewById(id));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void couponCopiesShareCodeAndOpensTaobaoOnlyWhenInstalled() {
        TestServer.signIn();
        open();
        TestServer.click(activity.findViewById(R.id.lingqu_tv));
        // The outside app is not installed, so after the share-code request the toast shows and
        // nothing is started.
        TestServer.await(() -> "请先安装淘宝客户端".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request tkl = server.lastRequest("api/taobaoke/tkl");
        assertEquals("Bearer " + SPUtils.getString(activity, "token", ""), tkl.authorization);
        assertEquals("600001", tkl.get("item_id"));
        // The coupon action sends share_type 0; sharing with the profile flag set sends 1.
        assertEquals("0", tkl.get("share_type"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Registering a package under that name in the shadow package manager makes the install
        // check pass.
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        TestServer.click(activity.findViewById(R.id.xiadan_iv));
        // peekNextStartedActivity leaves the intent in place, so the get on the next line can
        // still read it.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taobao.taobao", opened.getComponent().getPackageName());
        assertEquals("com.taobao.tao.welcome.Welcome", opened.getComponent().getClassName());
        // The copied share text starts with the goods name in brackets.
        assertTrue(clip().startsWith("【纯棉短袖T恤女】￥"));
    }

    @Test
    public void shareFollowsTheTaobaoSessionFlag() {
        String mobile = TestServer.signIn();
        open();
        TestServer.click(activity.findViewById(R.id.share_iv));
        // With the profile flag unset, sharing opens TaobaokeWebActivity instead of requesting a
        // share code.
        assertEquals(TaobaokeWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        server.accounts.byMobile(mobile).profile.put("taobao_session_enable", 1);
        // The pause and resume cycle is what lets the open screen pick up the flag just changed on
        // the server.
        controller.pause().resume();
        TestServer.settle();
        TestServer.click(activity.findViewById(R.id.share_iv));
        // Requires the showing dialog to contain sure_tv, so an unrelated earlier dialog cannot
        // satisfy the wait.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv) != null);
        assertEquals("1", server.lastRequest("api/taobaoke/tkl").get("share_type"));
        assertTrue(clip().startsWith("【纯棉短袖T恤女】￥"));
        Dialog tip = ShadowDialog.getLatestDialog();
        TestServer.click(tip.findViewById(R.id.sure_tv));
        assertFalse(tip.isShowing());

        // With an unknown token, the reopened screen refuses to share locally: the data error
        // toast appears and assertSame proves that no share-code request was sent.
        SPUtils.setString(activity, "token", "unknown");
        BackendServer.Request before = server.lastRequest("api/taobaoke/tkl");
        open();
        TestServer.click(activity.findViewById(R.id.share_iv));
        assertEquals("数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        assertSame(before, server.lastRequest("api/taobaoke/tkl"));
    }
}
