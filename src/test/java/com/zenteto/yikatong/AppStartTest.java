/*
 * Starts the app the way a launcher would. It resolves the launch intent from the package manager,
 * builds that activity through Robolectric and lets its requests to the test backend finish. It
 * then walks the window's views and keeps each shown TextView that has text and a visible
 * rectangle. These are sorted by screen position and printed one per line. The test passes only
 * when the launcher activity is MainActivity and the screen holds the "女装" line and the product
 * name.
 */
package com.zenteto.yikatong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The program's start (README): the backend stand-in, then MyApplication and the manifest's
 * launcher activity, printing the text of each visible view of the first screen, top to bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheTaobaoTab() throws Exception {
        // The backend must be running and Constants.IP must point at it before the activity sends
        // its first request.
        TestServer.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waits until the backend has been quiet, so the lists on the first screen have loaded
        // before the views are read.
        TestServer.settle();
        List<TextView> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Views are ordered by y and then by x: views at (200,40) and (10,40) share y, so (10,40)
        // comes first, and a view at (0,60) follows both.
        texts.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? pa[1] - pb[1] : pa[0] - pb[0];
        });
        StringBuilder screen = new StringBuilder();
        for (TextView text : texts) {
            screen.append(text.getText()).append('\n');
        }
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----\n" + screen);
        assertEquals("MainActivity", activity.getClass().getSimpleName());
        // The trailing newline requires a TextView whose whole text is "女装", not one that merely
        // contains it; on failure, the dumped screen is the message.
        assertTrue(screen.toString(), screen.indexOf("女装\n") >= 0 && screen.indexOf("纯棉短袖T恤女") >= 0);
    }

    private static void collect(View view, List<TextView> into) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        Rect rect = new Rect();
        // A view is kept only if it has non-empty text and getGlobalVisibleRect reports some part
        // of it on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(rect)) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
