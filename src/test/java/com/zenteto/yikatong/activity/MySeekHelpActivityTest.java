package com.zenteto.yikatong.activity;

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
import com.google.gson.JsonObject;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.signIn();
    }

    /** Posts a form to the stand-in as the signed-in user. */
    private static JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.IP + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + SPUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private static JsonArray allHelps() throws Exception {
        return call("api/help/index", "offset=0&limit=1000").getAsJsonArray("data");
    }

    private static String row(ListView list, int item, int id) {
        return ((TextView) list.getAdapter().getView(item + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void releasedRequestHeadsThePagedListAndOpensItsDetail() throws Exception {
        for (int i = 0; i < 20; i++) {
            call("api/help/add", "name=old" + i + "&content=c");
        }
        ReleaseHelpActivity release = Robolectric.buildActivity(ReleaseHelpActivity.class).setup().get();
        TestServer.click(release.findViewById(R.id.release_help_confirm));
        assertEquals("请输入求助标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.release_help_title)).setText("看病求助");
        TestServer.click(release.findViewById(R.id.release_help_confirm));
        assertEquals("请输入求助内容", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.release_help_content)).setText("需要手术费");
        TestServer.click(release.findViewById(R.id.release_help_confirm));
        TestServer.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(release.isFinishing());

        MySeekHelpActivity activity = Robolectric.buildActivity(MySeekHelpActivity.class).setup().get();
        assertEquals(ReleaseHelpActivity.class.getName(), clickAndNext(activity, R.id.my_seek_help_iv));
        PullToRefreshListView refresh = activity.findViewById(R.id.my_seek_help_lv);
        ListView list = (ListView) refresh.getChildAt(0);
        TestServer.await(() -> list.getAdapter().getCount() == 21);
        assertEquals("看病求助", row(list, 0, R.id.home_help_title));
        assertEquals("需要手术费", row(list, 0, R.id.home_help_content));
        assertEquals("Tester", row(list, 0, R.id.home_help_name));
        int total = allHelps().size();
        refresh.simulatePull(true);
        TestServer.await(() -> list.getAdapter().getCount() == 1 + Math.min(total, 40));
        assertEquals("20", server.lastRequest("api/help/index").get("offset"));

        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeekHelpDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(allHelps().get(0).getAsJsonObject().get("id").getAsString(), detail.getStringExtra("id"));
        SeekHelpDetailActivity shown = Robolectric.buildActivity(SeekHelpDetailActivity.class, detail).setup().get();
        assertEquals("Tester", text(shown, R.id.seek_help_detail_nane));
        assertEquals("看病求助", text(shown, R.id.seek_help_detail_title));
        assertEquals("需要手术费", text(shown, R.id.seek_help_detail_content));
        assertEquals(row(list, 0, R.id.home_help_time), text(shown, R.id.seek_help_detail_time));
        assertEquals("", detail.getStringExtra("headIv"));
    }

    private static String clickAndNext(android.app.Activity activity, int id) {
        TestServer.click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog openHelpDialog(SeekHelpDetailActivity activity) {
        TestServer.click(activity.findViewById(R.id.seek_help_detail_bt));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void helpingNeedsAnAmountThatTheServerRecords() throws Exception {
        call("api/help/add", "name=need&content=c");
        String id = allHelps().get(0).getAsJsonObject().get("id").getAsString();
        SeekHelpDetailActivity activity = Robolectric.buildActivity(SeekHelpDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeekHelpDetailActivity.class).putExtra("id", id)).setup().get();
        Dialog dialog = openHelpDialog(activity);
        GridView amounts = dialog.findViewById(R.id.help_money_gv);
        TestServer.click(dialog.findViewById(R.id.help_money_confirm));
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        TestServer.click(amounts.getAdapter().getView(2, null, amounts).findViewById(R.id.help_money_tv));
        assertEquals("￥20", ShadowToast.getTextOfLatestToast());
        TestServer.click(dialog.findViewById(R.id.help_money_confirm));
        TestServer.await(() -> "帮助成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("20", server.lastRequest("api/help/do").get("amount"));
        assertEquals(id, server.lastRequest("api/help/do").get("help_id"));

        Dialog other = openHelpDialog(activity);
        GridView grid = other.findViewById(R.id.help_money_gv);
        EditText field = grid.getAdapter().getView(5, null, grid).findViewById(R.id.help_money_et);
        field.setText("0");
        TestServer.click(field);
        TestServer.click(other.findViewById(R.id.help_money_confirm));
        TestServer.await(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(other.isShowing());
        field.setText(" 8.5 ");
        TestServer.click(field);
        TestServer.click(other.findViewById(R.id.help_money_confirm));
        TestServer.await(() -> "帮助成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("8.5", server.lastRequest("api/help/do").get("amount"));
        JsonArray given = call("api/help/doHelp", "").getAsJsonArray("data");
        assertEquals(2, given.size());
        assertEquals("8.5", given.get(0).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void myRecordsTabsListWhatIReleasedAndWhatIGave() throws Exception {
        call("api/help/add", "name=mine&content=c");
        call("api/help/do", "amount=6&help_id=" + allHelps().get(0).getAsJsonObject().get("id").getAsString());
        SeekHelpActivity activity = Robolectric.buildActivity(SeekHelpActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.seek_help_tl);
        assertEquals("我发布的", tabs.getTabAt(0).getText().toString());
        assertEquals("我帮助的", tabs.getTabAt(1).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        TestServer.await(() -> pages.size() == 2 && rows(pages.get(0)) == 1 && rows(pages.get(1)) == 1);
        assertEquals("mine", pageRow(pages.get(0)));
        assertEquals("￥6", pageRow(pages.get(1)));
        TestServer.click(activity.findViewById(R.id.seek_help_back));
        assertTrue(activity.isFinishing());
    }

    private static ListView pageList(Fragment page) {
        return page.getView() == null ? null : (ListView) ((ViewGroup) page.getView()).getChildAt(0);
    }

    private static int rows(Fragment page) {
        ListView list = pageList(page);
        return list == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static String pageRow(Fragment page) {
        return row(pageList(page), 0, android.R.id.text1);
    }
}
