/*
 * Starts MainActivity with a chosen app versionName and checks its bottom tabs, the update dialog
 * from the version check, and the press-back-twice exit. start writes the versionName into
 * Robolectric's package info before the activity is built, then settles so the version answer
 * arrives. shown, updateDialog and viewIntent read the fragment manager, Robolectric's list of
 * shown dialogs and the queue of started intents. That way tests assert on what the screen did
 * rather than on its fields.
 */
package com.zenteto.yikatong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.fragment.BargainFragment;
import com.zenteto.yikatong.fragment.BuyBusFragment;
import com.zenteto.yikatong.fragment.HomeFragment;
import com.zenteto.yikatong.fragment.PersonalFragment;
import com.zenteto.yikatong.fragment.TaoBaoKeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        TestServer.get();
    }

    private void start(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
    }

    /**
     * Returns the single unhidden fragment in frameLayout and fails at once if two are visible;
     * null means no tab is showing.
     */
    private Fragment shown() {
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frameLayout && !fragment.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    /** The update dialog, or null when none was shown. */
    private static Dialog updateDialog() {
        // The update dialog is recognised by holding a view with id sure, so any shown dialog
        // without that view is skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.sure) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The ACTION_VIEW intent the screen started, or null. */
    private Intent viewIntent() {
        // getNextStartedActivity removes each intent it returns, so non-view intents ahead of the
        // first ACTION_VIEW are consumed and lost to later checks.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragmentAndKeepsIt() {
        start("1.0");
        assertTrue(shown() instanceof TaoBaoKeFragment);
        Fragment taobao = shown();
        // radios and tabs are parallel arrays: tapping the radio at index i must show the fragment
        // class at the same index.
        int[] radios = {R.id.rb_yikatong_page, R.id.rb_kj_page, R.id.rb_panda_mall_page, R.id.rb_personal_page};
        Class<?>[] tabs = {HomeFragment.class, BargainFragment.class, BuyBusFragment.class, PersonalFragment.class};
        for (int i = 0; i < radios.length; i++) {
            TestServer.click(activity.findViewById(radios[i]));
            TestServer.settle();
            assertEquals(tabs[i], shown().getClass());
        }
        // Going back to the home radio must reuse the first TaoBaoKeFragment instance rather than
        // build a new one.
        TestServer.click(activity.findViewById(R.id.rb_home_page));
        assertSame(taobao, shown());
        // kj_btn is a second way into the bargain tab.
        TestServer.click(activity.findViewById(R.id.kj_btn));
        assertTrue(shown() instanceof BargainFragment);
        // Counts every fragment added to frameLayout, hidden or not. The total of 5 is the first
        // one plus one per radio in the loop, so the later returns to home and to bargain added
        // none.
        int added = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            added += fragment.getId() == R.id.frameLayout ? 1 : 0;
        }
        assertEquals(5, added);
    }

    @Test
    public void anotherVersionOffersTheDownload() {
        // With 0.9 the dialog appears, while the 1.0 used elsewhere in these tests shows none.
        start("0.9");
        Dialog dialog = updateDialog();
        assertEquals("有新版本", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        TestServer.click(dialog.findViewById(R.id.sure));
        Intent view = viewIntent();
        // The view intent must carry the url field of the backend's version.json data, and the
        // same tap must close the dialog.
        assertEquals(BackendServer.data("version.json").getAsJsonObject().get("url").getAsString(),
                view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterClosesTheDialog() {
        start("0.9");
        Dialog dialog = updateDialog();
        TestServer.click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        // Cancel must close the dialog without starting any view intent.
        assertNull(viewIntent());
    }

    @Test
    public void theSameVersionShowsNoDialogAndBackTwiceCloses() {
        start("1.0");
        // The version request is made even when no dialog follows.
        assertNotNull(TestServer.get().lastRequest("api/index/version"));
        assertNull(updateDialog());
        // The first back press only shows the toast and leaves the activity open; the second
        // press, sent right after, finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
