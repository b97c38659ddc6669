/*
 * Shows the bank card number passed in the "card_num" intent extra under a fixed title; the back
 * button closes the screen.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.StatusBarUtil;

public class MyBankCardActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.bank_num_tv)
    TextView bankNumTv;
    private String card_num;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);

        titleTv.setText("银行卡");

        // Shown exactly as passed, with no masking or formatting; a missing extra leaves the
        // TextView empty.
        card_num = getIntent().getStringExtra("card_num");

        bankNumTv.setText(card_num);

    }


    @OnClick(R.id.left_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
