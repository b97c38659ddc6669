/*
 * Shows the seller application form. It extends AppCompatActivity instead of BaseActivity, so
 * onCreate does the setup itself: it sets the layout, styles the status bar, runs AutoUtils, binds
 * views with ButterKnife and registers with AppManager. Both the back arrow and the submit button
 * just close the screen.
 */
package com.zenteto.yikatong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.utils.AppManager;
import com.zenteto.yikatong.utils.AutoUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;

public class BusinessCooperationActivity extends AppCompatActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.num_et)
    EditText numEt;
    @BindView(R.id.store_et)
    EditText storeEt;
    @BindView(R.id.licence_et)
    EditText licenceEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.licence_iv)
    ImageView licenceIv;
    @BindView(R.id.front_iv)
    ImageView frontIv;
    @BindView(R.id.black_iv)
    ImageView blackIv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before AutoUtils and ButterKnife.bind, because both look up views
        // in it.
        setContentView(R.layout.activity_business_cooperation);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        AutoUtils.auto(this);
        // 绑定到butterknife
        ButterKnife.bind(this);
        //将activity加入到堆栈管理中
        AppManager.getAppManager().addActivity(this);
        // The title is set only after binding, because titleTv is null until ButterKnife.bind
        // runs.
        titleTv.setText(getString(R.string.sq_seller));
    }

    @OnClick({R.id.left_back, R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.submit_tv:
                finish();
                break;
        }
    }

}
