/*
 * Opens the message centre list and the personal details screen, with and without a signed-in
 * user, and reads their rows and text views back. row and collect flatten a list row into its
 * TextView texts, each followed by '|', in depth-first child order. inner unwraps a
 * pull-to-refresh view to its ListView. Both are static so other test classes reuse them.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** The texts of the list's row at a position (a pull-to-refresh list has a header row at 0). */
    static String row(ListView list, int position) {
        StringBuilder text = new StringBuilder();
        // Asks the adapter for a fresh view with no convertView, so the text comes from the
        // adapter's data and not from a view on screen.
        collect(list.getAdapter().getView(position, null, list), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            // A row with three texts a, b and c gives "a|b|c|". Views that are neither TextView
            // nor ViewGroup add nothing.
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static ListView inner(View pullToRefresh) {
        // Relies on the ListView being the first child of the pull-to-refresh view.
        return (ListView) ((ViewGroup) pullToRefresh).getChildAt(0);
    }

    @Test
    public void listsTheMessagesAndPagesOn() {
        TestServer.signIn();
        String token = SPUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = inner(activity.findViewById(R.id.listView));
        // Four adapter items are the header row at position 0 plus three messages.
        TestServer.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("系统通知|欢迎使用一卡通，祝您购物愉快。|2026-12-01 09:00:00|", row(list, 1));
        assertEquals("Bearer " + token, server.lastRequest("api/message").authorization);
        // The first load asks for offset 0.
        assertEquals("0", server.lastRequest("api/message").get("offset"));

        ((PullToRefreshListView) activity.findViewById(R.id.listView)).simulatePull(true);
        // A pull-up asks for offset 3, right after the three rows already shown. The count staying
        // at 4 shows that no row was added.
        TestServer.await(() -> "3".equals(server.lastRequest("api/message").get("offset")));
        TestServer.settle();
        assertEquals(4, list.getAdapter().getCount());
        ((PullToRefreshListView) activity.findViewById(R.id.listView)).simulatePull(false);
        TestServer.settle();
        // A pull-down reloads from offset 0 and replaces the rows rather than appending, so the
        // count stays at 4.
        assertEquals("0", server.lastRequest("api/message").get("offset"));
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void signedOutUserSeesTheServersRefusal() {
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        TestServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // When the server refuses, only the header row is left.
        assertEquals(1, inner(activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void detailsShowTheSignedInUser() {
        String mobile = TestServer.signIn();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.mine_name_tv);
        // Waits for the mobile field, filled from the server's answer, before reading the name
        // shown beside it.
        TestServer.await(() -> mobile.equals(((TextView) activity.findViewById(R.id.mine_mobile_tv)).getText().toString()));
        assertEquals("Tester", name.getText().toString());
        assertEquals("个人信息", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
