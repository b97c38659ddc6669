/*
 * Builds three simple screens one after another and checks each one's title through title(), which
 * reads the title_tv id they share. The banner screen must also load the href from its intent into
 * its WebView. Only the store screen's back button is exercised.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The static screens started by intent: store details, banner details and notice details. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailsActivityTest {

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void eachStaticScreenOpensWithItsTitle() {
        // Called before any screen is built; its return value is not kept.
        TestServer.get();
        StoreDetailsActivity store = Robolectric.buildActivity(StoreDetailsActivity.class).setup().get();
        assertEquals(store.getString(R.string.store_details), title(store));
        TestServer.click(store.findViewById(R.id.left_back));
        assertTrue(store.isFinishing());

        // The href is built from Constants.IP, so the loaded URL can be compared exactly with what
        // the WebView reports.
        String href = Constants.IP + "web/banner?title=spring";
        BannerDetailsActivity banner = Robolectric.buildActivity(BannerDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerDetailsActivity.class).putExtra("href", href)).setup().get();
        assertEquals("详情", title(banner));
        // The WebView shadow records the last URL passed to loadUrl, so equality shows the screen
        // loaded the href unchanged.
        assertEquals(href, shadowOf((WebView) banner.findViewById(R.id.webView)).getLastLoadedUrl());

        // Built without any extra, unlike the banner screen.
        NoticeDetailsActivity notice = Robolectric.buildActivity(NoticeDetailsActivity.class).setup().get();
        assertEquals(notice.getString(R.string.notice), title(notice));
    }
}
