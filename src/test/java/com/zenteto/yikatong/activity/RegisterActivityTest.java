/*
 * Fills the registration form field by field and checks both the successful path and the refusals.
 * The success path reads the SMS code from the backend's accounts, registers, then logs in over
 * HTTP with the new credentials. The refusal test compares the last recorded register request
 * before and after a click, which shows whether the screen called the server at all.
 */
package com.zenteto.yikatong.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private BackendServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        // No sign-in here; each test registers a fresh mobile number.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithSmsCodeAndTheAccountCanLogIn() {
        String mobile = TestServer.newMobile();
        type(R.id.name_et, "小明");
        type(R.id.account_et, mobile);
        TestServer.click(activity.findViewById(R.id.code_tv));
        TestServer.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // While the code countdown runs, the button shows a seconds label and ignores clicks.
        assertTrue(((TextView) activity.findViewById(R.id.code_tv)).getText().toString().endsWith("s"));
        assertFalse(activity.findViewById(R.id.code_tv).isClickable());
        // Uses the code the server issued for this mobile, so the form matches server state.
        type(R.id.message_code_et, server.accounts.smsCode(mobile));
        type(R.id.set_pwd_et, "abc123");
        type(R.id.sure_pwd_et, "abc123");
        type(R.id.referrer_et, "R100");
        TestServer.click(activity.findViewById(R.id.register_tv));
        TestServer.await(() -> activity.isFinishing());
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // The referrer field is sent as pcode.
        assertEquals("R100", server.lastRequest("api/register").get("pcode"));
        // A login code of 1 shows the new account works with the chosen password.
        assertEquals(1, TestServer.post("api/login", "mobile=" + mobile + "&password=abc123").get("code").getAsInt());
    }

    @Test
    public void differentPasswordsOrAWrongCodeAreRefused() {
        String mobile = TestServer.newMobile();
        type(R.id.name_et, "小明");
        type(R.id.account_et, mobile);
        type(R.id.message_code_et, "000000");
        type(R.id.set_pwd_et, "abc123");
        type(R.id.sure_pwd_et, "abc124");
        BackendServer.Request before = server.lastRequest("api/register");
        TestServer.click(activity.findViewById(R.id.register_tv));
        // Mismatched passwords are caught locally: the toast appears at once. After settling, the
        // last register request is the same object, so nothing was sent.
        assertEquals(activity.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        assertSame(before, server.lastRequest("api/register"));

        type(R.id.sure_pwd_et, "abc123");
        TestServer.click(activity.findViewById(R.id.register_tv));
        // A wrong code reaches the server, which refuses it, and the screen stays open.
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNotNull(server.lastRequest("api/register"));
    }
}
