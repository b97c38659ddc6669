/*
 * Tests AddressActivity, the address list, in its two modes, chosen by the "flag" extra.
 * "personalfragment" manages addresses: it pages, sets the default, deletes and opens edits.
 * "SureOrder" returns the tapped address to the caller. The tests also cover
 * AddressManageActivity's add and edit form with its three-column area dialog, and how the list
 * reloads after a resume or a failed request. Every test signs in a new account and checks both
 * the screen and what the backend received through server.lastRequest or addresses().
 */
package com.zenteto.yikatong.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.bean.AddressListBean;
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

import static com.zenteto.yikatong.activity.SureOrderActivityTest.addAddress;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.addresses;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.later;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.row;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /**
     * Kept so tests can inspect the last request the backend received on a path.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.signIn();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // Callers get the activity only after later() has run.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        later();
        return activity;
    }

    private static ListView list(AddressActivity activity) {
        // address_lv is a PullToRefreshListView, and its child 0 is the ListView holding the rows.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.address_lv)).getChildAt(0);
    }

    private static String name(ListView list, int position) {
        return text(row(list, position), R.id.cart_name_tv);
    }

    @Test
    public void listPagesSetsDefaultAndDeletes() {
        // Eleven addresses span two pages. The first page shows 10 rows plus the list's header at
        // position 0, so getCount is 11, and the second page raises it to 12.
        for (int i = 0; i < 11; i++) {
            addAddress("收件人" + i);
        }
        AddressActivity activity = open(AddressActivity.class, new Intent().putExtra("flag", "personalfragment"));
        assertEquals("地址管理", text(activity, R.id.public_title));
        ListView list = list(activity);
        assertEquals(11, list.getCount());
        ((PullToRefreshListView) activity.findViewById(R.id.address_lv)).simulatePull(true);
        TestServer.await(() -> list.getCount() == 12);
        // The second page is requested with offset 10, the number of rows already loaded.
        assertEquals("10", server.lastRequest("api/address/index").get("offset"));
        // Requests carry "Bearer " plus the token that login stored through SPUtils.
        assertEquals("Bearer " + SPUtils.getString(activity, "token", ""), server.lastRequest("api/address/index").authorization);
        assertEquals("收件人10", name(list, 11));
        // Row 1 is the first address, which starts as the default.
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cart_default_cb)).isChecked());

        // Ticking row 3 (收件人2) makes it the default: the old default's box clears, and the backend
        // lists it first with is_default 1.
        TestServer.click(row(list, 3).findViewById(R.id.cart_default_cb));
        TestServer.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.cart_default_cb)).isChecked());
        assertEquals("收件人2", addresses().get(0).getName());
        assertEquals(1, addresses().get(0).getIs_default());

        // Deleting row 2 (收件人1) drops the count from 12 to 11 and moves 收件人2 up into row 2.
        TestServer.click(row(list, 2).findViewById(R.id.cart_delete_bt));
        TestServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());
        assertEquals("收件人2", name(list, 2));
        assertEquals(10, addresses().size());

        // The edit button starts an activity with flag "edit" and that row's bean as the
        // serializable "data" extra.
        TestServer.click(row(list, 1).findViewById(R.id.cart_edit_bt));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("flag"));
        assertEquals("收件人0", ((AddressListBean.DataBean) edit.getSerializableExtra("data")).getName());
    }

    @Test
    public void manageScreenAddsWithAreaPickerAndEdits() {
        AddressActivity activity = open(AddressActivity.class, new Intent().putExtra("flag", "personalfragment"));
        TestServer.click(activity.findViewById(R.id.address_add_bt));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), add.getComponent().getClassName());
        AddressManageActivity form = open(AddressManageActivity.class, add);
        assertEquals("添加收货地址", text(form, R.id.title_tv));
        // The form checks the name first and then the area, so with only a name and mobile filled
        // in, the choice_address message appears.
        TestServer.click(form.findViewById(R.id.sure_tv));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name_et)).setText("孙七");
        ((EditText) form.findViewById(R.id.mobile_et)).setText("13700000000");
        TestServer.click(form.findViewById(R.id.sure_tv));
        assertEquals(form.getString(R.string.choice_address), ShadowToast.getTextOfLatestToast());

        TestServer.click(form.findViewById(R.id.address_ll));
        // The area dialog's view holds three lists. Item 1 in column 0 and item 1 in column 2 give
        // "浙江省-杭州市-西湖区", with column 1 left untouched.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup columns = (ViewGroup) shadowOf(picker).getView();
        ((ListView) columns.getChildAt(0)).performItemClick(null, 1, 1);
        ((ListView) columns.getChildAt(2)).performItemClick(null, 1, 1);
        TestServer.click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("浙江省-杭州市-西湖区", text(form, R.id.address_tv));
        ((EditText) form.findViewById(R.id.address_et)).setText("文三路5号");
        // Ticking cb_shipping makes the request send is_default "1".
        TestServer.click(form.findViewById(R.id.cb_shipping));
        TestServer.click(form.findViewById(R.id.sure_tv));
        TestServer.await(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = server.lastRequest("api/address/add");
        // Area ids are sent as numbers (330000 and 330106), not as the names shown.
        assertEquals("330000", sent.get("province_id"));
        assertEquals("330106", sent.get("district_id"));
        assertEquals("1", sent.get("is_default"));

        AddressListBean.DataBean saved = addresses().get(0);
        // In edit mode the form fills from the saved bean, including the area text, so changing
        // only the name keeps the district.
        form = open(AddressManageActivity.class, new Intent().putExtra("flag", "edit").putExtra("data", saved));
        assertEquals("浙江省-杭州市-西湖区", text(form, R.id.address_tv));
        ((EditText) form.findViewById(R.id.name_et)).setText("孙八");
        TestServer.click(form.findViewById(R.id.sure_tv));
        TestServer.await(form::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("孙八", addresses().get(0).getName());
        assertEquals("西湖区", addresses().get(0).getDistrict_id_text());
    }

    @Test
    public void sureOrderModeReturnsTappedAddress() {
        addAddress("甲");
        int second = addAddress("乙");
        AddressActivity activity = open(AddressActivity.class, new Intent().putExtra("flag", "SureOrder"));
        ListView list = list(activity);
        // Position 2 is the second added address, because position 0 is the header; in this mode a
        // tap returns that address with result code 101.
        list.performItemClick(row(list, 2), 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(second, ((AddressListBean.DataBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra("list")).getId());
    }

    /**
     * Loads both pages, then resumes with the backend stopped so the reload fails, and taps a row
     * that was shown before. A resume with the backend back must load the first page again (offset
     * 0, 10 rows plus header). A failed pull-up must not advance paging: the next pull-up asks for
     * offset 10 again. The closing pull-down offline and tap only need to complete without
     * throwing.
     */
    @Test
    public void returningReloadsTheFirstPageAndAFailedPageIsAskedAgain() {
        for (int i = 0; i < 11; i++) {
            addAddress("收件人" + i);
        }
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("flag", "SureOrder")).setup();
        later();
        ListView list = list(controller.get());
        PullToRefreshListView pull = controller.get().findViewById(R.id.address_lv);
        pull.simulatePull(true);
        TestServer.await(() -> list.getCount() == 12);
        View shown = row(list, 1);
        TestServer.offline(() -> {
            // pause then resume is what makes the list reload its first page.
            controller.pause().resume();
            later();
        });
        // The tap lands where row 1 was shown before the failed reload.
        TestServer.tap(list, shown);
        controller.pause().resume();
        later();
        assertEquals("0", server.lastRequest("api/address/index").get("offset"));
        assertEquals(11, list.getCount());
        assertEquals("收件人0", name(list, 1));

        TestServer.pullOffline(pull, true);
        // After the failed pull-up, this pull-up asks for the same second page again.
        pull.simulatePull(true);
        TestServer.await(() -> list.getCount() == 12);
        assertEquals("10", server.lastRequest("api/address/index").get("offset"));

        View again = row(list, 1);
        TestServer.pullOffline(pull, false);
        TestServer.tap(list, again);
    }
}
