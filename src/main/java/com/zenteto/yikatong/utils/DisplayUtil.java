/*
 * Pixel, screen and keyboard helpers, plus a countdown text. dip2px and getScreenWidth read the
 * context saved by init, so init must run first or they throw. The other methods take their own
 * context.
 */
package com.zenteto.yikatong.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Date;

public class DisplayUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int dip2px(float dp) {
        // Adds 0.5 before truncating so the result rounds to nearest: 3dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5.
        return (int) (dp * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimen is missing, because getIdentifier gives 0 in that case.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Time left until a "yyyy-MM-dd HH:mm:ss" end time as "hours:minutes:seconds", "" once it has
     * passed.
     */
    public static String dateDiff(String endTime) {
        long left = StringUtils.getStrTime10(endTime) - new Date().getTime();
        // An unreadable endTime parses to 0, so left is negative and the result is also empty.
        if (left <= 0) {
            return "";
        }
        long seconds = left / 1000;
        // Hours do not wrap at 24 and parts are not zero-padded: 3,725,000 ms left is 3725 s,
        // shown as "1:2:5".
        return seconds / 3600 + ":" + seconds % 3600 / 60 + ":" + seconds % 60;
    }
}
