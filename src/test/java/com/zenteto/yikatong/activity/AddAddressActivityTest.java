/*
 * Exercises AddAddressActivity against the test backend with a newly registered, signed-in user
 * for each test. One test adds an address through AddressSelectActivity's area picker and the
 * other edits an existing address. Helpers from SureOrderActivityTest create addresses and read
 * screen text. first() reads the first address that api/address/index returns, so each result is
 * checked both as a toast and as what the backend stored.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenteto.yikatong.activity.SureOrderActivityTest.addAddress;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.post;
import static com.zenteto.yikatong.activity.SureOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
        // signIn registers a new mobile number, so each test works on a separate account.
        TestServer.signIn();
    }

    private static AddAddressActivity open(Intent intent) {
        // The intent's target is overwritten here, so callers only supply the extras ("type", and
        // for edits the address fields).
        return Robolectric.buildActivity(AddAddressActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), AddAddressActivity.class)).setup().get();
    }

    private static void type(AddAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static JsonObject first() {
        // Throws IndexOutOfBoundsException if the account has no address yet.
        return post("api/address/index", "").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void addsThroughAreaPicker() {
        AddAddressActivity form = open(new Intent().putExtra("type", "add"));
        assertEquals("新增地址", text(form, R.id.public_title));
        // With every field empty, the name check fails first, before any other field is looked at.
        TestServer.click(form.findViewById(R.id.add_address_commit));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        TestServer.click(form.findViewById(R.id.add_address_select));
        Intent pick = shadowOf(form).getNextStartedActivity();
        // Robolectric does not launch the started activity, so the picker is built by hand from
        // the intent the form sent.
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
        ViewGroup picker = select.findViewById(R.id.address_select_pv);
        // Child 1 of the picker view is the area list and child 2 is its confirm control. Three
        // clicks on the same list, at positions 2, 1 and 0, choose province, city and district,
        // giving "江苏省 苏州市 吴中区".
        ListView areas = (ListView) picker.getChildAt(1);
        areas.performItemClick(null, 2, 2);
        areas.performItemClick(null, 1, 1);
        areas.performItemClick(null, 0, 0);
        TestServer.click(picker.getChildAt(2));
        assertTrue(select.isFinishing());
        // The picker answers with result code 2 and the area text in the "result" extra.
        assertEquals(2, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("江苏省 苏州市 吴中区", result.getStringExtra("result"));

        // The result is delivered back by hand with the same request intent, which is how the form
        // fills its area field.
        shadowOf(form).receiveResult(pick, 2, result);
        assertEquals("江苏省 苏州市 吴中区", text(form, R.id.add_address_select));
        type(form, R.id.add_address_name, "周九");
        type(form, R.id.add_address_mobile, "13600000000");
        type(form, R.id.add_address_details, "东吴路8号");
        TestServer.click(form.findViewById(R.id.add_address_commit));
        TestServer.await(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The chosen area reaches the backend as district id 320506.
        assertEquals(320506, first().get("district_id").getAsInt());
        assertEquals("东吴路8号", first().get("detail").getAsString());
    }

    @Test
    public void editsAndShowsRefusal() {
        int id = addAddress("吴十");
        // The "city" text names no area the form can match, so submitting is refused with
        // "请选择所在地区" and the screen stays open.
        Intent edit = new Intent().putExtra("type", "edit").putExtra("userName", "吴十").putExtra("userPhone", "13800000000")
                .putExtra("city", "火星 某市 某区").putExtra("userAddress", "一号").putExtra("addressId", "" + id);
        AddAddressActivity form = open(edit);
        assertEquals("编辑地址", text(form, R.id.public_title));
        TestServer.click(form.findViewById(R.id.add_address_commit));
        TestServer.await(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // The same extras with a real area are accepted: only the name changes, and the backend
        // reports the district text 江北区.
        form = open(edit.putExtra("city", "浙江省 宁波市 江北区"));
        type(form, R.id.add_address_name, "郑十一");
        TestServer.click(form.findViewById(R.id.add_address_commit));
        TestServer.await(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("郑十一", first().get("name").getAsString());
        assertEquals("江北区", first().get("district_id_text").getAsString());
    }
}
