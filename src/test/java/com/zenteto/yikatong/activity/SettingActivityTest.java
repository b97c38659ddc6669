/*
 * Drives the settings screen under Robolectric with a user signed in before the activity is built,
 * so the screen starts in the signed-in state. Each test clicks a settings row, confirms any
 * dialog that opens, and then checks the stored token and the next started activity. For account
 * cancellation it also checks the server's account record, the delete request's header, and a
 * later login attempt.
 */
package com.zenteto.yikatong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendServer server;
    private SettingActivity activity;
    private String mobile;

    @Before
    public void setUp() {
        server = TestServer.get();
        mobile = TestServer.signIn();
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready when the tests click.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logoutClearsTokenAndOpensLogin() {
        TestServer.click(activity.findViewById(R.id.setting_outApp));
        // getLatestDialog returns the most recently created dialog, here the confirmation opened
        // by the logout row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestServer.click(dialog.findViewById(R.id.sure_btn));
        assertEquals("", SPUtils.getString(activity, "token", ""));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheAccountDeletesItOnTheServer() {
        // Read before cancelling, because the flow clears the token; the captured value is what
        // the delete request must carry.
        String token = SPUtils.getString(activity, "token", "");
        TestServer.click(activity.findViewById(R.id.zx_ll));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Both the server-side deleted flag and the cleared token are awaited, since they follow
        // the asynchronous delete request rather than the click itself.
        TestServer.await(() -> server.accounts.byMobile(mobile).deleted
                && "".equals(SPUtils.getString(activity, "token", "")));
        // The Authorization header uses the Bearer scheme with the token captured before
        // cancelling.
        assertEquals("Bearer " + token, server.lastRequest("api/delete").authorization);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, TestServer.post("api/login", "mobile=" + mobile + "&password=123456").get("code").getAsInt());
    }

    @Test
    public void passwordRowsOpenTheirFlows() {
        TestServer.click(activity.findViewById(R.id.setting_login_pwd));
        assertEquals("change", shadowOf(activity).getNextStartedActivity().getStringExtra("flag"));
        // getNextStartedActivity consumes the intent it returns, so this check sees only the
        // intent started by the pay-password row.
        TestServer.click(activity.findViewById(R.id.setting_pay_pwd));
        assertTrue("trade".equals(shadowOf(activity).getNextStartedActivity().getStringExtra("flag")));
    }
}
