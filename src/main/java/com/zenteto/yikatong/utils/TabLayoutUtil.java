/*
 * Makes one call on the given TabLayout, which changes only that layout's indicator width setting.
 */
package com.zenteto.yikatong.utils;

import android.support.design.widget.TabLayout;

/**
 * TabLayout工具：指示线只有文字宽。
 */
public class TabLayoutUtil {

    public static void reflex(TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
