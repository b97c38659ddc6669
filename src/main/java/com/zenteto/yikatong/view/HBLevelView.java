/*
 * resetLevelProgress stores a 0 to 1 ratio, and onDraw paints it as a filled rounded bar over a
 * full-width background bar.
 */
package com.zenteto.yikatong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 砍价进度条：灰色底条上按进度画出红色部分。
 */
public class HBLevelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float ratio;

    public HBLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetLevelProgress(float min, float max, float progress) {
        // Clamps to 0..1 and uses 0 when max is not above min, which avoids dividing by zero. For
        // example, min 0, max 50 and progress 20 give 0.4.
        ratio = max > min ? Math.max(0f, Math.min(1f, (progress - min) / (max - min))) : 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Reuses rect with only its right edge moved, so a ratio of 0.4 on a 300 px view fills 120
        // px.
        rect.right = getWidth() * ratio;
        paint.setColor(0xFFFF4A4A);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
