package com.zenteto.yikatong.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils {

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean EditDataIsEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * Milliseconds since the epoch of a "yyyy-MM-dd HH:mm:ss" date-time, 0 when it can't be read.
     */
    public static long getStrTime10(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
