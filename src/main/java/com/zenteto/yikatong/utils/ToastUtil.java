/*
 * Shows short toasts; each call builds a new Toast, keeps it in mToast and shows it.
 */
package com.zenteto.yikatong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    private static Toast mToast;

    public static void makeToast(Context context, CharSequence msg) {
        // Built with empty text, then given the message, so CharSequence messages keep their
        // styling.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        mToast.setText(msg);
        mToast.show();
    }

    public static void makeToast(Context context, int rId) {
        if (rId > 0) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }

        mToast.setText(context.getResources().getText(rId));
        mToast.show();
    }
}
