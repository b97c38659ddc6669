/*
 * Shows an address picker and hands the chosen address text back to the caller under the "result"
 * extra with result code 2, then closes. The back icon closes without setting a result. The status
 * bar is made white and immersive when the screen opens.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.ywp.addresspickerlib.AddressPickerView;

public class AddressSelectActivity extends BaseActivity {

    @BindView(R.id.public_title)
    TextView publicTitle;

    @BindView(R.id.address_select_pv)
    AddressPickerView addressSelectPv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_select;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        publicTitle.setText("选择地址");
        addressSelectPv.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                Intent intent = new Intent();
                intent.putExtra("result", address);
                setResult(2, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.public_back_iv)
    public void onViewClicked() {
        finish();
    }
}
