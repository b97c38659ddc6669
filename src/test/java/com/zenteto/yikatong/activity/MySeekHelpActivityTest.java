/*
 * Exercises the mutual-help screens in Robolectric against a backend that the tests reach both
 * through the app's screens and directly over HTTP with the signed-in user's token. The `call`
 * helper seeds requests and reads server data back, and the UI assertions are compared against
 * that data. List rows are read by rendering adapter views off-screen. Each position is shifted by
 * one because the adapter's first position is not a data row. The server's last recorded request
 * for a path shows what the screens sent.
 */
package com.zenteto.yikatong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mutual help: the request list, releasing, helping with money and my records. */
@RunWith(RobolectricTestRunner.class)
public class MySeekHelpActivityTest {

    /**
     * Shared backend whose recorded requests the assertions inspect through lastRequest.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Runs before each test, so `call` and the screens all act as the signed-in user.
        TestServer.signIn();
    }

    /** The data a path answers to the signed-in user for the form. */
    private static JsonArray call(String path, String form) throws Exception {
        // The form is appended unencoded after "?", so an empty form leaves a bare "?" on the URL.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.IP + path + "?" + form).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + SPUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // response body. That body must be a JSON object holding a "data" array.
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonArray("data");
        }
    }

    private static String lastHelpId() throws Exception {
        // Asks for a single entry and takes its id. The tests treat this first entry as the newest
        // request, the same one that heads the screen's list.
        return call("api/help/index", "limit=1").get(0).getAsJsonObject().get("id").getAsString();
    }

    private static ListView list(ViewGroup refresh) {
        // The pull-to-refresh wrapper holds its ListView as child 0.
        return (ListView) refresh.getChildAt(0);
    }

    private static String row(ListView list, int item, int id) {
        // item is a zero-based data row, and adding one skips the adapter's first position, which
        // is not a data row: twenty requests give a count of 21.
        return ((TextView) list.getAdapter().getView(item + 1, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void releasedRequestHeadsThePagedListAndOpensItsDetail() throws Exception {
        // Twenty filler requests fill the first page, so a second page exists for the load-more
        // check.
        for (int i = 0; i < 20; i++) {
            call("api/help/add", "name=old&content=c");
        }
        ReleaseHelpActivity release = Robolectric.buildActivity(ReleaseHelpActivity.class).setup().get();
        // Confirming with empty fields is refused one field at a time: the title prompt comes
        // first, then the content prompt once a title is typed.
        TestServer.click(release.findViewById(R.id.release_help_confirm));
        assertEquals("请输入求助标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.release_help_title)).setText("看病求助");
        TestServer.click(release.findViewById(R.id.release_help_confirm));
        assertEquals("请输入求助内容", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.release_help_content)).setText("需要手术费");
        TestServer.click(release.findViewById(R.id.release_help_confirm));
        TestServer.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The release screen finishes only after the success toast has appeared.
        assertTrue(release.isFinishing());

        MySeekHelpActivity activity = Robolectric.buildActivity(MySeekHelpActivity.class).setup().get();
        // The add icon opens the release screen rather than posting anything itself.
        TestServer.click(activity.findViewById(R.id.my_seek_help_iv));
        assertEquals(ReleaseHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PullToRefreshListView refresh = activity.findViewById(R.id.my_seek_help_lv);
        ListView list = list(refresh);
        // 21 is one non-row position plus a first page of 20, so the new request must appear on
        // page one.
        TestServer.await(() -> list.getAdapter().getCount() == 21);
        assertEquals("看病求助", row(list, 0, R.id.home_help_title));
        assertEquals("需要手术费", row(list, 0, R.id.home_help_content));
        // The author shown is the signed-in user, not anything typed in the form.
        assertEquals("Tester", row(list, 0, R.id.home_help_name));
        int total = call("api/help/index", "limit=100").size();
        TestServer.pullOffline(refresh, true);
        refresh.simulatePull(true);
        // Loading more adds at most a second page of 20. With 21 requests on the server the count
        // becomes 22; with 60 it is capped at 41.
        TestServer.await(() -> list.getAdapter().getCount() == 1 + Math.min(total, 40));
        // The second page is requested from offset 20, the size of the first page.
        assertEquals("20", server.lastRequest("api/help/index").get("offset"));

        // Position 1 is the first data row, the request released above.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(lastHelpId(), detail.getStringExtra("id"));
        assertEquals("", detail.getStringExtra("headIv"));
        SeekHelpDetailActivity shown = Robolectric.buildActivity(SeekHelpDetailActivity.class, detail).setup().get();
        assertEquals("Tester", text(shown, R.id.seek_help_detail_nane));
        assertEquals("看病求助", text(shown, R.id.seek_help_detail_title));
        assertEquals("需要手术费", text(shown, R.id.seek_help_detail_content));
        // The detail screen must show the same time text as the list row.
        assertEquals(row(list, 0, R.id.home_help_time), text(shown, R.id.seek_help_detail_time));
        TestServer.pullDownOfflineThenTap(refresh);
    }

    /**
     * Each call opens a fresh dialog from the detail button and returns the most recently shown
     * dialog.
     */
    private static Dialog helpDialog(Activity activity) {
        TestServer.click(activity.findViewById(R.id.seek_help_detail_bt));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the dialog's confirm button, then holds on the await until the expected text is the
     * latest toast.
     */
    private static void confirm(Dialog dialog, String toast) {
        TestServer.click(dialog.findViewById(R.id.help_money_confirm));
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpingNeedsAnAmountThatTheServerRecords() throws Exception {
        call("api/help/add", "name=need&content=c");
        String id = lastHelpId();
        // Opens the seeded request's detail screen with only the id extra.
        SeekHelpDetailActivity activity = Robolectric.buildActivity(SeekHelpDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeekHelpDetailActivity.class).putExtra("id", id)).setup().get();
        Dialog dialog = helpDialog(activity);
        GridView amounts = dialog.findViewById(R.id.help_money_gv);
        // With no amount chosen, confirm is refused with the choose-amount prompt.
        confirm(dialog, "请选择金额");
        // Grid position 2 is a preset tile; tapping it echoes its amount as a toast, here ￥20.
        TestServer.click(amounts.getAdapter().getView(2, null, amounts).findViewById(R.id.help_money_tv));
        assertEquals("￥20", ShadowToast.getTextOfLatestToast());
        // While offline, confirm shows the app's failure string. The same choice must still
        // succeed once back online.
        TestServer.offline(() -> confirm(dialog, activity.getString(R.string.onFailure)));
        confirm(dialog, "帮助成功");
        assertFalse(dialog.isShowing());
        // Success dismisses the dialog and sends the request's id as help_id.
        assertEquals(id, server.lastRequest("api/help/do").get("help_id"));

        Dialog other = helpDialog(activity);
        GridView grid = other.findViewById(R.id.help_money_gv);
        // Grid position 5 holds an editable field for a custom amount.
        EditText field = grid.getAdapter().getView(5, null, grid).findViewById(R.id.help_money_et);
        field.setText("0");
        TestServer.click(field);
        // A zero amount is refused, and the dialog stays open.
        confirm(other, "请输入正确的金额");
        assertTrue(other.isShowing());
        // Surrounding spaces are accepted, and the server records the amount as "8.5".
        field.setText(" 8.5 ");
        TestServer.click(field);
        confirm(other, "帮助成功");
        JsonArray given = call("api/help/doHelp", "");
        // doHelp returns the signed-in user's gifts newest first, so 8.5 precedes 20.
        assertEquals(2, given.size());
        assertEquals("8.5", given.get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("20", given.get(1).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void myRecordsTabsListWhatIReleasedAndWhatIGave() throws Exception {
        call("api/help/add", "name=mine&content=c");
        // Seeds one released request and one gift of 6 to it, giving one entry for each tab.
        call("api/help/do", "amount=6&help_id=" + lastHelpId());
        SeekHelpActivity activity = Robolectric.buildActivity(SeekHelpActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.seek_help_tl);
        assertEquals("我发布的", tabs.getTabAt(0).getText().toString());
        assertEquals("我帮助的", tabs.getTabAt(1).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Both tab pages must have views, and lists of count 2 (the non-row position plus one
        // entry), before their rows are read.
        TestServer.await(() -> pages.size() == 2 && pages.get(0).getView() != null && pages.get(1).getView() != null
                && list((ViewGroup) pages.get(0).getView()).getCount() == 2 && list((ViewGroup) pages.get(1).getView()).getCount() == 2);
        assertEquals("mine", row(list((ViewGroup) pages.get(0).getView()), 0, android.R.id.text1));
        // The released tab shows the request name, and the helped tab shows the gift amount with a
        // currency sign.
        assertEquals("￥6", row(list((ViewGroup) pages.get(1).getView()), 0, android.R.id.text1));
        for (Fragment page : pages) {
            TestServer.pullDownOfflineThenTap((PullToRefreshListView) page.getView());
        }

        // Left before the reloads fail.
        TestServer.offline(() -> {
            // Each page starts a refresh while offline. Both fragments are then removed
            // synchronously with commitNow, so the failing reloads end after the pages are gone;
            // settle lets them run.
            for (Fragment page : pages) {
                ((PullToRefreshListView) page.getView()).simulatePull(false);
            }
            activity.getSupportFragmentManager().beginTransaction().remove(pages.get(0)).remove(pages.get(1)).commitNow();
            TestServer.settle();
        });
        // A late failed reload must not throw or bring the page back.
        assertFalse(pages.get(0).isAdded());
    }
}
