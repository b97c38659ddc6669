/*
 * Shows a store details screen under a translucent status bar. The title bar is given a fixed
 * height, pushed below the status bar, made transparent, and given a black title and back icon so
 * they show over the content behind it. The back button closes the activity.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.DisplayUtil;

public class StoreDetailsActivity extends BaseActivity {


    @BindView(R.id.left_back_iv)
    ImageView leftBackIv;
    @BindView(R.id.content_iv)
    ImageView contentIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_ll)
    LinearLayout titleLl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_details;
    }

    @Override
    public void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Layout parameter sizes are raw pixels, so the bar is 148 px tall whatever the screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 148);//设置为对应高度
        // Top margin is the status bar height plus 20 px: a 72 px status bar gives a 92 px margin,
        // so the bar is not drawn under the translucent status bar.
        params.setMargins(0, DisplayUtil.getStatusBarHeight(mInstance)+20, 0, 0);//为后去状态栏的高度
        titleLl.setLayoutParams(params);
        titleLl.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleTv.setText(getString(R.string.store_details));
        titleTv.setTextColor(getResources().getColor(R.color.black));
        leftBackIv.setImageResource(R.drawable.ic_black_back);

    }

    /**
     * `left_back` is the only ID bound, so every click here finishes the activity.
     */
    @OnClick(R.id.left_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

}
