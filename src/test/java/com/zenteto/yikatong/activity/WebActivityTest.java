/*
 * Checks that each flag extra sets the web screen's title and loads the matching article page
 * under Constants.IP.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.httpconfig.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Builds the screen with only the flag extra, then compares the title and the last loaded URL;
     * the article name goes into the title query value without encoding.
     */
    private void assertPage(String flag, String title, String article) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("flag", flag);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(Constants.IP + "web/index/article?title=" + article,
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void eachFlagShowsItsArticle() {
        // Called for its setup only; the returned server is not needed here.
        TestServer.get();
        assertPage("fw", "用户协议", "用户协议");
        assertPage("ys", "隐私政策", "隐私政策");
        // For gz the title and the article name differ, so each is checked on its own.
        assertPage("gz", "活动规则", "砍价规则");
    }
}
