/*
 * Collects an amount and a recipient phone number, asks for a payment password in a PayFragment
 * dialog, then posts all three to the transfer endpoint. onClick validates the two fields and
 * shows the dialog. The dialog hands the entered password back through onInputFinish, which is why
 * the activity implements PayPwdView.InputCallBack. initPay then reads the amount and phone from
 * the fields again. A code of 1 finishes the screen, and any other code shows the server's
 * message.
 */
package com.zenteto.yikatong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.paydialog.PayFragment;
import com.zenteto.yikatong.view.paydialog.PayPwdView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 转账
 */

public class ZhuanZhangActivity extends BaseActivity implements PayPwdView.InputCallBack {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.money_et)
    EditText moneyEt;

    /**
     * Holds the most recent dialog. Each confirm tap that passes validation creates a new instance
     * and replaces this reference.
     */
    private PayFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuan_zhang;
    }

    @Override
    public void initData() {
        titleTv.setText("转账");
    }

    @OnClick({R.id.left_back,R.id.sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.sure_tv:
                // The amount is checked before the phone number, so when both are empty only the
                // amount prompt appears.
                if (TextUtils.isEmpty(moneyEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance,"请输入转账金额");
                } else if (TextUtils.isEmpty(mobileEt.getText().toString().trim())){
                    ToastUtil.makeToast(mInstance,"请输入收款方手机号");
                } else {
                    Bundle bundle_content = new Bundle();
                    // The amount reaches the dialog only as formatted text under "extra_content".
                    // For example, input 12.5 becomes "¥ 12.5".
                    bundle_content.putString("extra_content", "¥ " + moneyEt.getText().toString().trim());
                    fragment = new PayFragment();
                    fragment.setArguments(bundle_content);
                    // Registers this activity so the password entered in the dialog arrives in
                    // onInputFinish.
                    fragment.setPaySuccessCallBack(this);
                    fragment.show(getSupportFragmentManager(), "Pay");
                }
                break;
        }
    }

    @Override
    public void onInputFinish(String result) {
        initPay(result);
    }

    private void initPay(String payPwd) {
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.load));
        Map<String,String> map = new HashMap<>();
        // Read from the fields at the moment the password arrives, not from what was validated
        // earlier in onClick.
        map.put("total_amount",moneyEt.getText().toString().trim());
        // The password string from the dialog is placed unchanged in the form map as "pay_pwd".
        map.put("pay_pwd",payPwd);
        map.put("to_mobile",mobileEt.getText().toString().trim());
        ApiManager.getInstence().getDailyService().transfer("Bearer " + SPUtils.getString(mInstance,"token",""),
                map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closed before parsing, so a read or parse exception still dismisses the dialog.
                // Such exceptions are only printed, with no toast.
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(result,BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance,"操作成功");
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance,baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }
}
