/*
 * Shows the rebate wallet balance and links to its statement and transfer screens. initData shows
 * a loading dialog and, after one second, calls initPersonData. That method fetches the user
 * profile and writes its rebate value into rebateMoneyAmount. Request failures surface as toasts,
 * while a parse exception is only logged.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.UserInfoBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RebateMoneyActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rebate_money_amount)
    TextView rebateMoneyAmount;
    private String rebate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate_money;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("返利钱包");
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPersonData();
            }
        }, 1000);
    }

    /**
     * Detail opens ShouZhiDetailsActivity and transfer opens ZhuanZhangActivity; neither receives
     * extras from here.
     */
    @OnClick({R.id.left_back, R.id.rebate_money_detail, R.id.rebate_money_transfer_accounts})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.rebate_money_detail:
                startActivity(new Intent(mInstance, ShouZhiDetailsActivity.class));
                break;
            case R.id.rebate_money_transfer_accounts:
                startActivity(new Intent(mInstance, ZhuanZhangActivity.class));
                break;
        }
    }

    private void initPersonData() {
        // This is the same profile request and "Bearer " + token header used by the payment code
        // screen.
        ApiManager.getInstence().getDailyService().getMyInfo("Bearer" + " " + SPUtils.getString(mInstance, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed before parsing, so a thrown exception cannot leave it
                    // on screen.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    UserInfoBean userInfoBean = new Gson().fromJson(string, UserInfoBean.class);
                    // On code 1 the rebate value is shown as returned. Other codes show the
                    // server's msg, and the balance label keeps whatever the layout set.
                    if (userInfoBean.getCode() == 1) {
                        rebateMoneyAmount.setText(userInfoBean.getData().getRebate());
                    } else {
                        ToastUtil.makeToast(mInstance, userInfoBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure closes the dialog and shows a generic toast. Nothing retries
                // until initData runs again.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
