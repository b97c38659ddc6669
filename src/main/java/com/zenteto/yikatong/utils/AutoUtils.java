package com.zenteto.yikatong.utils;

import android.app.Activity;
import android.view.View;

/**
 * Screen adaptation hook. Layouts are written in dp, which Android already scales, so there is
 * nothing left to adjust.
 */
public class AutoUtils {

    public static void auto(Activity activity) {
    }

    public static void auto(View view) {
    }
}
