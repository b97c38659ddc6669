/*
 * Checks that the authorisation web screen loads the OAuth authorize address with the stored user
 * id as its state parameter.
 */
package com.zenteto.yikatong.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaobaokeWebActivityTest {

    @Test
    public void loadsAuthorisationWithUserIdAsState() {
        // This is stored before the activity is built, because the URL is formed when the screen
        // starts; 1234 must reappear as state=1234.
        SPUtils.setString(RuntimeEnvironment.getApplication(), "user_id", "1234");
        TaobaokeWebActivity activity = Robolectric.buildActivity(TaobaokeWebActivity.class).setup().get();
        assertEquals("淘宝授权", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://oauth.taobao.com/authorize?response_type=code&"));
        // Only the start and end of the URL are fixed; the parameters between them are not
        // checked.
        assertTrue(url, url.endsWith("&state=1234&view=wap"));
    }
}
