/*
 * Counts down on a TextView, showing the remaining whole seconds and blocking clicks until the
 * timer ends, then restoring a retry label and clickability; nothing happens until start() is
 * called.
 */
package com.zenteto.yikatong.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CustomTimerBtn extends CountDownTimer {

    private TextView timerView;

    /**
     * @param millisInFuture       总时间
     * @param countDownInterval    间隔时间
     * @param view                 按钮
     */
    public CustomTimerBtn(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.timerView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //用于处理时间变化时Button控件显示的内容
        timerView.setClickable(false);
        // Integer division truncates, so 59500 ms remaining shows as 59s.
        timerView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        //用于处理时间耗尽时Button控件显示的内容
        timerView.setText("重新获取");
        timerView.setClickable(true);
    }
}
