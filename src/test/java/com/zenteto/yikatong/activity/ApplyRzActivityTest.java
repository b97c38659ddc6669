/*
 * Follows the shop application from BusinessHzActivity's apply button through ApplyRzActivity's
 * checks, in order: shop name, place, licence photo, ID photos, then submission and the "under
 * review" refusal that follows. The place comes from ApplyRzAddressSelectActivity, which these
 * tests feed a location fix through "amap.fix.*" system properties. Photos are chosen from a
 * dialog sheet, and each pick waits for a new api/base64Upload request before continuing. Two
 * further tests cover the picker with an empty address and with no fix at all.
 */
package com.zenteto.yikatong.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyRzActivityTest {

    /**
     * Property suffixes in the order the fix arrays below list their values; the two are paired by
     * index.
     */
    private static final String[] FIX = {"lat", "lon", "city", "citycode", "address"};
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.signIn();
    }

    @After
    public void clearFix() {
        for (String key : FIX) {
            // Properties are process-wide, so clearing them after each test keeps a fix set by one
            // test out of the next.
            System.clearProperty("amap.fix." + key);
        }
    }

    /**
     * Submits and waits for the given toast; each call checks which rule stops the form at that
     * step.
     */
    private static void submitExpecting(ApplyRzActivity activity, String toast) {
        TestServer.click(activity.findViewById(R.id.commit_tv));
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void pickPhoto(ApplyRzActivity activity, int slot, int option) {
        // The Request object from before the pick is compared by identity, so the wait ends only
        // when a new upload has been recorded.
        BackendServer.Request before = server.lastRequest("api/base64Upload");
        TestServer.click(activity.findViewById(slot));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestServer.click(sheet.findViewById(option));
        // Choosing an option must close the sheet.
        assertFalse(sheet.isShowing());
        TestServer.await(() -> server.lastRequest("api/base64Upload") != before);
        // settle lets the upload's response be handled before the next step.
        TestServer.settle();
    }

    @Test
    public void applicationWithPhotosAndPlaceIsSubmitted() {
        BusinessHzActivity hz = Robolectric.buildActivity(BusinessHzActivity.class).setup().get();
        TestServer.click(hz.findViewById(R.id.apply_tv));
        Intent intent = shadowOf(hz).getNextStartedActivity();
        assertEquals(ApplyRzActivity.class.getName(), intent.getComponent().getClassName());
        ApplyRzActivity activity = Robolectric.buildActivity(ApplyRzActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JsonObject category = TestServer.post("api/goods/topCategory", "").getAsJsonArray("data").get(0).getAsJsonObject();
        TextView spinner = activity.findViewById(R.id.business_type);
        // The category spinner shows the name of the first top category the backend returns, and
        // that category's id is checked in the submission later.
        TestServer.await(() -> category.get("name").getAsString().equals(spinner.getText().toString()));

        submitExpecting(activity, "请输入店铺名称");
        int[] fields = {R.id.shop_name_et, R.id.name_et, R.id.mobile_et, R.id.idCard_et, R.id.address_et, R.id.licence_et};
        String[] values = {"小店", "王五", "13812345678", "440101199001011234", "天河路1号", "91440101MA5"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        // With all six text fields filled, the next missing item is the place.
        submitExpecting(activity, "请选择店铺地点");

        TestServer.click(activity.findViewById(R.id.address_tv));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ApplyRzAddressSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The place picker is started for result with request code 99 and answers with result code
        // 100.
        assertEquals(99, pick.requestCode);
        String[] fix = {"23.12", "113.32", "广州市", "020", "天河公园"};
        for (int i = 0; i < FIX.length; i++) {
            System.setProperty("amap.fix." + FIX[i], fix[i]);
        }
        ApplyRzAddressSelectActivity select = Robolectric.buildActivity(ApplyRzAddressSelectActivity.class, pick.intent).setup().get();
        // The fix must be set before the picker is built; the picker then shows the fix's address,
        // 天河公园.
        TestServer.await(() -> "天河公园".equals(((TextView) select.findViewById(R.id.mine_address_tv)).getText().toString()));
        TestServer.click(select.findViewById(R.id.mine_sure_tv));
        assertTrue(select.isFinishing());
        assertEquals(100, shadowOf(select).getResultCode());
        shadowOf(activity).receiveResult(pick.intent, 100, shadowOf(select).getResultIntent());
        assertEquals("天河公园", ((TextView) activity.findViewById(R.id.address_tv)).getText().toString());
        submitExpecting(activity, "请上传营业执照");

        pickPhoto(activity, R.id.add_iv, R.id.theChoosePhoto);
        // Even after a gallery choice, CAMERA is among the permissions last requested.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // With only the licence uploaded, the front ID photo is the next item checked.
        submitExpecting(activity, "请上传身份证正面照");
        pickPhoto(activity, R.id.idCard_iv1, R.id.theTakePhoto);
        pickPhoto(activity, R.id.idCard_iv2, R.id.theChoosePhoto);
        pickPhoto(activity, R.id.shop_iv, R.id.theChoosePhoto);
        submitExpecting(activity, "信息已提交，请耐心等待审核");

        BackendServer.Request sent = server.lastRequest("api/store/add");
        assertEquals("小店", sent.get("name"));
        assertEquals("王五", sent.get("realname"));
        assertEquals(category.get("id").getAsString(), sent.get("category_id"));
        // The fix's lat, lon, city and citycode arrive as lat, lng, city_name and city_code.
        assertEquals("23.12|113.32|广州市|020", sent.get("lat") + "|" + sent.get("lng") + "|" + sent.get("city_name")
                + "|" + sent.get("city_code"));
        assertTrue(sent.get("license_img").startsWith("store/"));
        // All four images must be distinct backend paths under "store/", so the count is 4 only if
        // each slot got its own upload.
        assertEquals(4, Arrays.asList(sent.get("license_img"), sent.get("idcard_front"), sent.get("idcard_back"),
                sent.get("logo")).stream().distinct().filter(p -> p.startsWith("store/")).count());

        // Submitting again for the same account is refused because the application is pending
        // review.
        submitExpecting(activity, "您的店铺申请正在审核中");
    }

    @Test
    public void placeWithNoPointOfInterestNearbyReturnsItsAddress() {
        // With the fix's address empty, the picker shows and returns the city name, 广州市.
        String[] fix = {"23.12", "113.32", "广州市", "020", ""};
        for (int i = 0; i < FIX.length; i++) {
            System.setProperty("amap.fix." + FIX[i], fix[i]);
        }
        ApplyRzAddressSelectActivity select = Robolectric.buildActivity(ApplyRzAddressSelectActivity.class).setup().get();
        TestServer.await(() -> "广州市".equals(((TextView) select.findViewById(R.id.mine_address_tv)).getText().toString()));
        TestServer.click(select.findViewById(R.id.mine_sure_tv));
        assertEquals("广州市", shadowOf(select).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void placePickerWithoutAFixReturnsNothing() {
        ApplyRzAddressSelectActivity select = Robolectric.buildActivity(ApplyRzAddressSelectActivity.class).setup().get();
        // With no fix, the picker shows text starting with "定位失败". Confirming then only shows a
        // toast, and the screen stays open.
        TestServer.await(() -> ((TextView) select.findViewById(R.id.mine_address_tv)).getText().toString().startsWith("定位失败"));
        TestServer.click(select.findViewById(R.id.mine_sure_tv));
        assertEquals("正在获取位置，请稍候", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }
}
