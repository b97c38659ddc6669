/*
 * Applies the same measuring change as CustomGridView to a list, so every row is laid out at once
 * rather than only the visible ones.
 */
package com.zenteto.yikatong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 量出全部行高的ListView，放在ScrollView里使用。
 */
public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest MeasureSpec size lets the list report the sum of all its row
        // heights.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
