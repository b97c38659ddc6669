/*
 * An EditText limited to six digits that draws itself as six boxes. Measuring makes the height one
 * sixth of the width, and onDraw outlines each box and fills a dot in each of the first length()
 * boxes. A text watcher reports the text to the callback once it reaches six characters.
 */
package com.zenteto.yikatong.view.paydialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 六位支付密码框：只收6位数字的输入框，画成六个方格，已输入的格子显示圆点。
 */
public class PayPwdView extends EditText {

    private static final int COUNT = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack callBack;

    public PayPwdView(Context context) {
        super(context);
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The LengthFilter caps input at COUNT, so the text can reach six characters but not go
        // beyond.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        paint.setStrokeWidth(2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text becomes exactly six characters long, so deleting a
                // digit and typing it again reports the password again.
                if (s.length() == COUNT && callBack != null) {
                    callBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height becomes width / 6 so each box is square; a 600 px wide view gives six 100 px
        // boxes.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / COUNT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the typed digits are never drawn; only the boxes and dots
        // appear.
        float size = getWidth() / (float) COUNT;
        float h = getHeight();
        for (int i = 0; i < COUNT; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            // Insets each outline by 1 px, half the stroke width, so neighbouring boxes don't
            // overlap and the edges aren't clipped.
            canvas.drawRect(i * size + 1, 1, (i + 1) * size - 1, h - 1, paint);
            if (i < length()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(i * size + size / 2, h / 2, size / 8, paint);
            }
        }
    }

    /** 输满六位时回调密码 */
    public interface InputCallBack {
        void onInputFinish(String result);
    }
}
