/*
 * Robolectric tests for PersonalFragment, the profile page with three grids of entry cells and two
 * standalone entries. show hosts a new fragment. open taps a cell or view, grants any permission
 * that tap newly asked for, and returns the started intent. answer replies to the last permission
 * request. Tests cover the profile display and each cell's target, sign-in prompts without a
 * token, the camera permission gate for scanning, and a profile failure reported after the
 * fragment is removed.
 */
package com.zenteto.yikatong.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.activity.AddressActivity;
import com.zenteto.yikatong.activity.BusinessHzActivity;
import com.zenteto.yikatong.activity.CustomerServiceActivity;
import com.zenteto.yikatong.activity.LoginActivity;
import com.zenteto.yikatong.activity.MessageActivity;
import com.zenteto.yikatong.activity.MessageCenterActivity;
import com.zenteto.yikatong.activity.MyCodeActivity;
import com.zenteto.yikatong.activity.MyOrderActivity;
import com.zenteto.yikatong.activity.PaymentCodeActivity;
import com.zenteto.yikatong.activity.RebateMoneyActivity;
import com.zenteto.yikatong.activity.SettingActivity;
import com.zenteto.yikatong.activity.ShopCardActivity;
import com.zenteto.yikatong.activity.ShopDetailsActivity;
import com.zenteto.yikatong.activity.TotalIncomeActivity;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.view.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /**
     * Grid ids in screen order; index g here matches row g of the expected-screens table in the
     * first test.
     */
    private static final int[] GRIDS = {R.id.mine_page_gv1, R.id.mine_page_gv2, R.id.mine_page_gv3};
    private BackendServer server;
    /**
     * Host and fragment are replaced by each show call; the helpers below read from the latest
     * pair.
     */
    private FragmentActivity host;
    private PersonalFragment fragment;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PersonalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Taps cell i of a grid (or the view with that id when grid is 0) and returns the screen it started. */
    private Intent open(int grid, int cellOrId) {
        // A grid of 0 means cellOrId is a view id, clicked through TestServer.click.
        if (grid == 0) {
            TestServer.click(fragment.getView().findViewById(cellOrId));
        } else {
            GridView view = fragment.getView().findViewById(grid);
            // The previous request is remembered so a new one made by this tap is detected by
            // identity; it is granted before the intent is read, since a cell that asks first
            // starts its screen only on the answer.
            ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
            view.performItemClick(null, cellOrId, cellOrId);
            if (shadowOf(host).getLastRequestedPermission() != asked) {
                answer(PackageManager.PERMISSION_GRANTED);
            }
        }
        // getNextStartedActivity consumes the intent, so each call returns only what this tap
        // started.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The system's answer, for each permission asked last. */
    private void answer(int result) {
        // One result per requested permission, all equal to result, delivered with the request's
        // own code so the answer matches that request.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void profileShowsAndEveryCellOpensItsScreen() throws Exception {
        // signIn returns the test account's mobile; the avatar is set on the server profile before
        // show so the first load already carries it.
        String mobile = TestServer.signIn();
        server.accounts.byMobile(mobile).profile.put("avatar", "avatar/me.png");
        show();
        TextView name = fragment.getView().findViewById(R.id.name_tv);
        TestServer.await(() -> "Tester".equals(name.getText().toString()));
        assertEquals(mobile, SPUtils.getString(host, "phone", ""));
        // The avatar ImageView's tag holds the image request; its private model field is read by
        // reflection to check the URL is Constants.IP1 followed by the relative avatar path.
        Object request = ((ImageView) fragment.getView().findViewById(R.id.head_iv)).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(Constants.IP1 + "avatar/me.png", model.get(request));

        // Expected screen for each cell, one row per grid; the four order cells all open
        // MyOrderActivity and differ only in flag.
        Class<?>[][] screens = {
                {CaptureActivity.class, PaymentCodeActivity.class, TotalIncomeActivity.class, RebateMoneyActivity.class},
                {MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class},
                {MyCodeActivity.class, BusinessHzActivity.class, ShopCardActivity.class, AddressActivity.class,
                        CustomerServiceActivity.class, SettingActivity.class, MessageCenterActivity.class}};
        for (int g = 0; g < GRIDS.length; g++) {
            for (int i = 0; i < screens[g].length; i++) {
                Intent intent = open(GRIDS[g], i);
                assertEquals(screens[g][i].getName(), screen(intent));
                if (g == 1) {
                    // Order cells 0 to 3 carry flag "1" to "4".
                    assertEquals("" + (i + 1), intent.getStringExtra("flag"));
                }
            }
        }
        // The last permission request made during the loop included the camera.
        assertTrue(Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // Cell 3 of the third grid opens the address screen with flag personalfragment.
        assertEquals("personalfragment", open(GRIDS[2], 3).getStringExtra("flag"));
        Intent all = open(0, R.id.my_order_all);
        // The all-orders entry uses flag 0, apart from the per-status flags 1 to 4.
        assertEquals(MyOrderActivity.class.getName() + "0", screen(all) + all.getStringExtra("flag"));
        assertEquals(MessageActivity.class.getName(), screen(open(0, R.id.mine_page_detail)));

        // Giving the account store 7 and calling onHiddenChanged(false) makes the fragment reload
        // the profile; cell 1 of the third grid then opens that store's details instead of the
        // business screen.
        server.accounts.byMobile(mobile).profile.put("store_id", 7);
        fragment.onHiddenChanged(false);
        TestServer.settle();
        Intent shop = open(GRIDS[2], 1);
        assertEquals(ShopDetailsActivity.class.getName() + "7", screen(shop) + shop.getStringExtra("store_id"));
    }

    @Test
    public void withoutTokenEveryEntryAsksToSignIn() {
        show();
        // No signIn here, so there is no token; the first load's prompt arrives asynchronously.
        TestServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A sample of grid cells plus both standalone entries; each must open login and show the
        // prompt.
        int[][] entries = {{GRIDS[0], 0}, {GRIDS[0], 3}, {GRIDS[1], 2}, {GRIDS[2], 1}, {GRIDS[2], 6},
                {0, R.id.my_order_all}, {0, R.id.mine_page_detail}};
        for (int[] entry : entries) {
            // Reset so each assertion sees only the toast from its own tap.
            ShadowToast.reset();
            assertEquals(LoginActivity.class.getName(), screen(open(entry[0], entry[1])));
            assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void scanOpensOnlyOnceThePermissionIsGranted() {
        TestServer.signIn();
        show();
        TestServer.settle();
        GridView grid = fragment.getView().findViewById(R.id.mine_page_gv1);
        // The first tap only asks for the camera permission; the intent recorded has no component,
        // so no screen opened yet.
        grid.performItemClick(null, 0, 0);
        assertNull(shadowOf(host).getNextStartedActivity().getComponent());
        // A denial starts nothing.
        answer(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(host).getNextStartedActivity());
        // The tap asks again, and a grant then opens the scanner.
        grid.performItemClick(null, 0, 0);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(CaptureActivity.class.getName(), screen(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void profileFailureAfterLeavingIsStillShown() {
        TestServer.signIn();
        // The fragment is removed inside the offline block before settle runs the failed profile
        // load; the failure toast must still appear.
        TestServer.offline(() -> {
            show();
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            TestServer.settle();
        });
        assertEquals(host.getString(R.string.onFailure), ShadowToast.getTextOfLatestToast());
    }
}
