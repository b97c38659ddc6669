/*
 * Drives LoginActivity through its account, password, agreement and login views against the shared
 * TestServer backend, then checks the stored preferences, the toasts and the requests the backend
 * recorded. setUp fetches the server and builds a fully set up activity before each test. The
 * private login helper fills both fields, optionally taps the agreement toggle, then taps login.
 * Each test then waits either for the activity to finish or for a toast. Requests are compared by
 * identity through server.lastRequest, so a test can tell whether any new call to a path was made.
 */
package com.zenteto.yikatong.activity;

import android.widget.EditText;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.app.MyApplication;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * ty_iv is tapped only when agree is true, so a call with false leaves the agreement toggle as
     * it was.
     */
    private void login(String mobile, String password, boolean agree) {
        ((EditText) activity.findViewById(R.id.account_et)).setText(mobile);
        ((EditText) activity.findViewById(R.id.pwd_et)).setText(password);
        if (agree) {
            TestServer.click(activity.findViewById(R.id.ty_iv));
        }
        TestServer.click(activity.findViewById(R.id.login_tv));
    }

    @Test
    public void loginStoresTokenAndBindsPushId() {
        String mobile = TestServer.register(TestServer.newMobile(), "pw1234");
        login(mobile, "pw1234", true);
        TestServer.await(() -> activity.isFinishing());
        String token = SPUtils.getString(activity, "token", "");
        assertFalse(token.isEmpty());
        // The stored user_id is the backend account id written as a string, so an id of 7 must be
        // stored as "7".
        assertEquals("" + server.accounts.byMobile(mobile).id(), SPUtils.getString(activity, "user_id", ""));
        // The bind request may arrive after the activity finishes, so the wait needs a recorded
        // request to exist and also to carry the new token as a Bearer header.
        TestServer.await(() -> server.lastRequest("api/index/bindJpushRegisterId") != null
                && ("Bearer " + token).equals(server.lastRequest("api/index/bindJpushRegisterId").authorization));
        assertEquals(MyApplication.registrationID,
                server.lastRequest("api/index/bindJpushRegisterId").get("register_id"));
    }

    @Test
    public void missingInputOrAgreementIsRefusedWithoutRequest() {
        // Kept so that the identity check at the end shows whether any login request was sent
        // during the three refused attempts.
        BackendServer.Request before = server.lastRequest("api/login");
        login("", "x", false);
        assertEquals(activity.getString(R.string.input_account_hint), ShadowToast.getTextOfLatestToast());
        login("13900000000", "", false);
        assertEquals(activity.getString(R.string.input_pwd_hint), ShadowToast.getTextOfLatestToast());
        login("13900000000", "x", false);
        assertEquals("请先勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // settle lets queued work run before the final check, so a request sent late would still
        // be caught.
        TestServer.settle();
        assertTrue(before == server.lastRequest("api/login"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        String mobile = TestServer.register(TestServer.newMobile(), "right1");
        login(mobile, "wrong1", true);
        TestServer.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedPushBindingLeavesTheLoginDone() {
        String mobile = TestServer.register(TestServer.newMobile(), "pw1234");
        BackendServer.Request before = server.lastRequest("api/index/bindJpushRegisterId");
        // The bind path is answered with null only for the length of this block. Waiting for a
        // fresh bind request and settling inside it makes sure the activity handled that answer.
        TestServer.answering("api/index/bindJpushRegisterId", null, () -> {
            login(mobile, "pw1234", true);
            TestServer.await(() -> server.lastRequest("api/index/bindJpushRegisterId") != before);
            TestServer.settle();
        });
        // Even with the bind answered this way, the screen still closes and the token stays
        // stored.
        assertTrue(activity.isFinishing());
        assertFalse(SPUtils.getString(activity, "token", "").isEmpty());
    }
}
