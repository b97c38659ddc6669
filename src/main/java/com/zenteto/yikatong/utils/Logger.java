/*
 * One shared instance sends error and debug messages to the Android log under the tag yikatong.
 */
package com.zenteto.yikatong.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class Logger {

    private static final Logger sLogger = new Logger();

    public static Logger getLogger() {
        return sLogger;
    }

    public void e(String msg) {
        Log.e("yikatong", msg);
    }

    public void d(String msg) {
        Log.d("yikatong", msg);
    }
}
