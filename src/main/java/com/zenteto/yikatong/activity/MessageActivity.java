/*
 * Fetches the logged-in user's profile using a bearer token read from saved preferences, then
 * fills the name, mobile and avatar views. A loading dialog opens before the request and is closed
 * first in both the success and failure callbacks, so it is dismissed whatever the outcome. The
 * avatar path from the response is appended to Constants.IP1 to form the image URL.
 */
package com.zenteto.yikatong.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.UserInfoBean;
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

/**
 * 个人信息：登录用户的头像、名字和手机号。
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.mine_head_iv)
    ImageView headIv;
    @BindView(R.id.mine_name_tv)
    TextView nameTv;
    @BindView(R.id.mine_mobile_tv)
    TextView mobileTv;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("个人信息");
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // If no token is saved, the header becomes "Bearer " with nothing after it, and the
        // server's reply decides what happens.
        ApiManager.getInstence().getDailyService().me("Bearer " + SPUtils.getString(mInstance, "token", ""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        try {
                            UserInfoBean bean = new Gson().fromJson(response.body().string(), UserInfoBean.class);
                            // Code 1 is success. Otherwise the server's msg is toasted and the
                            // views keep their layout defaults.
                            if (bean.getCode() == 1) {
                                nameTv.setText(bean.getData().getName());
                                mobileTv.setText(bean.getData().getMobile());
                                Glide.with(mInstance).load(Constants.IP1 + bean.getData().getAvatar()).into(headIv);
                            } else {
                                ToastUtil.makeToast(mInstance, bean.getMsg());
                            }
                        } catch (Exception e) {
                            // A bad or empty body is only logged here, because the dialog is
                            // already closed.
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

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}
