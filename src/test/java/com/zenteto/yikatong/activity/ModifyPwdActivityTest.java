/*
 * Runs ModifyPwdActivity in the three modes chosen by its "flag" extra (change, forget, trade) and
 * confirms each result with the backend rather than the screen. login posts straight to api/login
 * and returns the code field; the assertions treat 1 as accepted and 0 as refused. requestCode
 * taps the code button and waits for the sent toast. The typed code is then read from the
 * backend's accounts.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    private BackendServer server;
    private ModifyPwdActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    private void open(String flag) {
        // Each call builds a new activity with the given flag as an intent extra, so every test
        // works with one mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPwdActivity.class).putExtra("flag", flag);
        activity = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private int login(String mobile, String password) {
        return TestServer.post("api/login", "mobile=" + mobile + "&password=" + password).get("code").getAsInt();
    }

    private void requestCode() {
        TestServer.click(activity.findViewById(R.id.code_tv));
        TestServer.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changeLogsOutAndOnlyTheNewPasswordWorks() {
        String mobile = TestServer.signIn();
        open("change");
        // 123456 is the signed-in account's current password; after the change, logging in with it
        // must be refused.
        type(R.id.oldPwd_et, "123456");
        type(R.id.surePwd_et, "newpw1");
        TestServer.click(activity.findViewById(R.id.sure_tv));
        TestServer.await(() -> activity.isFinishing());
        // After a change the token is cleared and the next started activity is LoginActivity, so
        // the user has to sign in again.
        assertEquals("", SPUtils.getString(activity, "token", ""));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, login(mobile, "123456"));
        assertEquals(1, login(mobile, "newpw1"));
    }

    @Test
    public void forgetResetsThePasswordWithTheSmsCode() {
        String mobile = TestServer.register(TestServer.newMobile(), "oldpw1");
        open("forget");
        type(R.id.phone_et, mobile);
        requestCode();
        // The typed code is the one the backend holds for this mobile, so this step passes only if
        // requestCode really got one issued.
        type(R.id.code_et, server.accounts.smsCode(mobile));
        type(R.id.surePwd_et, "newpw2");
        TestServer.click(activity.findViewById(R.id.sure_tv));
        TestServer.await(() -> activity.isFinishing());
        assertEquals(0, login(mobile, "oldpw1"));
        assertEquals(1, login(mobile, "newpw2"));
    }

    @Test
    public void tradeSetsThePayPasswordOfThePrefilledPhone() {
        String mobile = TestServer.signIn();
        SPUtils.setString(RuntimeEnvironment.getApplication(), "phone", mobile);
        open("trade");
        // In trade mode the phone field is prefilled from the "phone" preference set just above.
        assertEquals(mobile, ((EditText) activity.findViewById(R.id.phone_et)).getText().toString());
        requestCode();
        type(R.id.code_et, server.accounts.smsCode(mobile));
        type(R.id.surePwd_et1, "12345");
        // Kept for the identity check below: a five-digit pay password must be refused with the
        // length toast and no changePaypwd request.
        BackendServer.Request before = server.lastRequest("api/changePaypwd");
        TestServer.click(activity.findViewById(R.id.sure_tv));
        assertEquals("密码长度不合要求", ShadowToast.getTextOfLatestToast());
        assertSame(before, server.lastRequest("api/changePaypwd"));
        type(R.id.surePwd_et1, "112233");
        TestServer.click(activity.findViewById(R.id.sure_tv));
        TestServer.await(() -> activity.isFinishing());
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        // The six-digit password ends up stored on the backend account as payPassword.
        assertEquals("112233", server.accounts.byMobile(mobile).payPassword);
    }
}
