/*
 * Shows the real-name verification screen: it gives its layout to the base activity, then in
 * initData paints a white, immersive status bar and sets the title. The name, phone, bank, ID and
 * upload views are bound here, but the shown code reads none of them. Its only action is closing
 * the screen from the back button.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.StatusBarUtil;

public class RzNameActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.bank_et)
    EditText bankEt;
    @BindView(R.id.wx_upLoad_tv)
    TextView wxUpLoadTv;
    @BindView(R.id.wx_upLoad_iv)
    ImageView wxUpLoadIv;
    @BindView(R.id.alipay_upLoad_tv)
    TextView alipayUpLoadTv;
    @BindView(R.id.alipay_upLoad_iv)
    ImageView alipayUpLoadIv;
    @BindView(R.id.idNum_et)
    EditText idNumEt;
    @BindView(R.id.idCard_iv)
    ImageView idCardIv;
    @BindView(R.id.alipay_iv)
    ImageView alipayIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rz_name;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText(getString(R.string.real_name));

    }

    /**
     * Only the back button is listed for this handler, so the default branch is reached by none of
     * the bound IDs.
     */
    @OnClick({R.id.left_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

}
