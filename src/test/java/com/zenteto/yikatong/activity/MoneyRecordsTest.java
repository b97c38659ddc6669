package com.zenteto.yikatong.activity;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.load;
import static org.junit.Assert.assertEquals;

/** The money record screens: XiaofeiDetails, ShouZhiDetails, FreezeMoneyDetails and Record. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRecordsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.signIn();
    }

    /** Rows shown (without the list's header) after checking the first row against the data file. */
    private int rows(PullToRefreshListView view, String path) {
        ListView list = (ListView) view.getChildAt(0);
        ListAdapter adapter = list.getAdapter();
        String first = BackendServer.data("wallet/" + path + ".json").getAsJsonArray().get(0).getAsJsonObject()
                .get("memo").getAsString();
        assertEquals(first, ((TextView) adapter.getView(1, null, list).findViewById(R.id.wallet_memo)).getText());
        return adapter.getCount() - list.getHeaderViewsCount();
    }

    private void checkPaged(Class<? extends Activity> screen, String path) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        load();
        PullToRefreshListView list = activity.findViewById(R.id.listView);
        int size = BackendServer.data("wallet/" + path + ".json").getAsJsonArray().size();
        BackendServer.Request request = server.lastRequest("api/" + path);
        assertEquals("Bearer " + SPUtils.getString(activity, "token", ""), request.authorization);
        assertEquals("0", request.get("offset"));
        assertEquals("20", request.get("limit"));
        assertEquals(size, rows(list, path));
        list.simulatePull(true);
        TestServer.settle();
        assertEquals("20", server.lastRequest("api/" + path).get("offset"));
        assertEquals(size, rows(list, path));
        list.simulatePull(false);
        TestServer.settle();
        assertEquals("0", server.lastRequest("api/" + path).get("offset"));
        assertEquals(size, rows(list, path));
    }

    @Test
    public void logsLoadPageUpAndReloadDown() {
        checkPaged(XiaofeiDetailsActivity.class, "moneyLog");
        checkPaged(ShouZhiDetailsActivity.class, "rebateLog");
        checkPaged(FreezeMoneyDetailsActivity.class, "taobaoCommission");
    }

    @Test
    public void recordListsConsumptionAndReloads() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        load();
        JsonArray data = BackendServer.data("wallet/consumeList.json").getAsJsonArray();
        PullToRefreshListView list = activity.findViewById(R.id.record_lv);
        assertEquals(SPUtils.getString(activity, "token", ""), server.lastRequest("api/consumeList").get("token"));
        assertEquals(data.size(), rows(list, "consumeList"));
        for (int pull = 0; pull < 2; pull++) {
            BackendServer.Request before = server.lastRequest("api/consumeList");
            list.simulatePull(false);
            TestServer.await(() -> server.lastRequest("api/consumeList") != before);
            TestServer.settle();
            assertEquals(data.size(), rows(list, "consumeList"));
        }
    }
}
