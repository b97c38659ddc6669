/*
 * Displays a fixed information screen. It colours the status bar, sets the title and handles back
 * navigation. The bound text and image views show whatever the layout gives them, because no code
 * here writes to them.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.StatusBarUtil;

/**
 * 交易详情
 */

public class TradeDetailsActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * Bound by ButterKnife but never written in this class. The same holds for every other view
     * field here except titleTv.
     */
    @BindView(R.id.mobile_tv)
    TextView mobileTv;
    @BindView(R.id.bank_tv)
    TextView bankTv;
    @BindView(R.id.alipay_tv)
    TextView alipayTv;
    @BindView(R.id.wx_tv)
    TextView wxTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.upload_iv)
    ImageView uploadIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade_details;
    }

    @Override
    public void initData() {
        // The status bar colour is set before the immersive flag, matching the order used by the
        // other screens.
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        titleTv.setText("查看信息");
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
