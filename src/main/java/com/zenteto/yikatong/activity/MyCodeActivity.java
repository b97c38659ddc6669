/*
 * Shows the user's referral code image. initData opens a loading dialog and, one second later,
 * initCodeData requests the code with the stored token as a Bearer header. On a code of 1 it loads
 * the returned image path, prefixed with Constants.IP1, into code_iv with Glide; any other code
 * shows the server message. The team button opens MyTeamActivity and the back button closes the
 * screen.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.MyCodeBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCodeActivity extends BaseActivity {
    @BindView(R.id.code_iv)
    ImageView myCodeIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_code;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The Handler is created here on the main thread, so initCodeData runs there after 1000
        // ms. The dialog opened above stays up until the callback closes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initCodeData();
            }
        }, 1000);

    }

    @OnClick({R.id.my_code_back, R.id.my_code_team})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_code_back:
                finish();
                break;
            case R.id.my_code_team:
                startActivity(new Intent(this,MyTeamActivity.class));
                break;
        }
    }

    private void initCodeData() {
        ApiManager.getInstence().getDailyService().myTui("Bearer " + SPUtils.getString(this, "token", ""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The dialog is closed before the body is read, so it is dismissed on
                        // every response, including ones that fail to parse.
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String result = response.body().string();
                            MyCodeBean codeBean = new Gson().fromJson(result, MyCodeBean.class);
                            if (codeBean.getCode() == 1) {
                                // The image path from the server is joined to Constants.IP1 by
                                // plain string concatenation to form the full URL.
                                Glide.with(mInstance).load(Constants.IP1 + codeBean.getData().getImg()).into(myCodeIv);
                            } else {
                                ToastUtil.makeToast(mInstance, codeBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });

    }

}
