/*
 * A simple screen titled "My store" whose apply button opens ApplyRzActivity. The back arrow
 * closes it.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.StatusBarUtil;

public class BusinessHzActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_hz;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("我的店铺");
    }

    @OnClick({R.id.left_back, R.id.apply_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.apply_tv:
                // This screen stays in the back stack, so returning from the application lands
                // here again.
                goToActivity(ApplyRzActivity.class);
                break;
        }
    }

}
