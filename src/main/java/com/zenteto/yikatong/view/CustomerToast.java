/*
 * Shows the text as a short Android toast on the given context; call it from the main thread.
 */
package com.zenteto.yikatong.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。
 */
public class CustomerToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
