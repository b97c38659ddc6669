/*
 * Opens several screens that only show a form or a page, and checks their titles. It also checks
 * that submitting the cooperation form closes it, and that the save-money screen loads the article
 * URL built from Constants.IP.
 */
package com.zenteto.yikatong.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.httpconfig.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens started by intent that only show their form or page. */
@RunWith(RobolectricTestRunner.class)
public class FormScreensTest {

    /**
     * Every screen here is read through the shared title_tv id in its title bar.
     */
    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void formsShowAndCooperationSubmitCloses() {
        TestServer.get();
        BusinessCooperationActivity cooperation = Robolectric.buildActivity(BusinessCooperationActivity.class).setup().get();
        assertEquals("申请商家", title(cooperation));
        assertFalse(cooperation.isFinishing());
        TestServer.click(cooperation.findViewById(R.id.submit_tv));
        assertTrue(cooperation.isFinishing());

        assertEquals("实名认证", title(Robolectric.buildActivity(RzNameActivity.class).setup().get()));
        assertEquals("查看信息", title(Robolectric.buildActivity(TradeDetailsActivity.class).setup().get()));

        SaveMoneyActivity saveMoney = Robolectric.buildActivity(SaveMoneyActivity.class).setup().get();
        assertEquals("如何省钱", title(saveMoney));
        // The URL carries the title unencoded; the WebView shadow records exactly what was passed
        // to loadUrl.
        assertEquals(Constants.IP + "web/article?title=如何省钱",
                shadowOf((WebView) saveMoney.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
