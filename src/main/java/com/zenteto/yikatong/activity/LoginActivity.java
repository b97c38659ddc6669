/*
 * Login screen: it checks the account, password and agreement toggle, then posts mobile and
 * password to the login service. On code 1 it saves token and user_id through SPUtils and sends a
 * request binding MyApplication.registrationID to that token. It finishes at once without waiting
 * for that bind. The other buttons open password reset, registration, or WebActivity pages chosen
 * by a flag extra.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.app.MyApplication;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.LoginBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends CheckPermissionsActivity {
    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.ty_iv)
    ImageView tyIv;

    /**
     * Mirrors the agreement image; login is refused while false, and it starts false on every
     * launch.
     */
    private boolean isAgree = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    @OnClick({R.id.ty_iv, R.id.forget_tv, R.id.fw_tv, R.id.ys_tv, R.id.login_back, R.id.register_tv, R.id.login_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ty_iv://同意协议
                // Flips the flag and swaps the drawable together so the image always matches
                // isAgree.
                if (isAgree) {
                    isAgree = false;
                    tyIv.setBackgroundResource(R.drawable.ic_address_uncheck);
                } else {
                    isAgree = true;
                    tyIv.setBackgroundResource(R.drawable.ic_address_check);
                }
                break;
            case R.id.forget_tv://忘记密码
                // The "forget" flag sends ModifyPwdActivity into its reset path instead of a
                // normal change.
                startActivity(new Intent(mInstance, ModifyPwdActivity.class).putExtra("flag", "forget"));
                break;
            case R.id.fw_tv://服务协议
                // WebActivity picks its page from the flag extra, "fw" here and "ys" below.
                startActivity(new Intent(mInstance, WebActivity.class).putExtra("flag", "fw"));
                break;
            case R.id.ys_tv://隐私政策
                startActivity(new Intent(mInstance, WebActivity.class).putExtra("flag", "ys"));
                break;
            case R.id.login_back://关闭
                finish();
                break;
            case R.id.register_tv://注册
                goToActivity(RegisterActivity.class);
                break;
            case R.id.login_tv://登录
                // Checks run in this order and only the first failure is toasted; trim makes
                // whitespace-only input count as empty.
                if (TextUtils.isEmpty(accountEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, R.string.input_account_hint);
                } else if (TextUtils.isEmpty(pwdEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, R.string.input_pwd_hint);
                } else if (!isAgree) {
                    ToastUtil.makeToast(mInstance, "请先勾选用户协议和隐私政策");
                } else {
                    initLogin();
                }
                break;
        }
    }

    private void initLogin() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.login));
        Map<String, String> map = new HashMap<>();
        // Values are trimmed before sending, so leading or trailing spaces in the password are not
        // sent.
        map.put("mobile", accountEt.getText().toString().trim());
        map.put("password", pwdEt.getText().toString().trim());
        ApiManager.getInstence().getDailyService().login(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closed before parsing, so a parse exception cannot leave the dialog open.
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    LoginBean bean = new Gson().fromJson(result, LoginBean.class);
                    if (bean.getCode() == 1) {
                        // The token is saved under "token", the key GoodsListActivity reads for
                        // its Bearer header; user_id is stored as a string.
                        SPUtils.setString(mInstance, "token", bean.getData().getToken());
                        SPUtils.setString(mInstance, "user_id", "" + bean.getData().getUser().getId());
                        // The fresh token is passed in directly rather than read back from
                        // SPUtils.
                        initBindJpushRegisterId(bean.getData().getToken());
                        // Finishes without waiting: the bind call is already enqueued and
                        // completes, or fails, on its own.
                        finish();
                    } else ToastUtil.makeToast(mInstance, bean.getMsg());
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

    private void initBindJpushRegisterId(String token) {
        // Uses the registration ID held in a static field of MyApplication; the response is only
        // logged and does not affect login.
        ApiManager.getInstence().getDailyService().bindJpushRegisterId("Bearer " + token, MyApplication.registrationID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("--------" + result);
                    BaseJson baseJson = new Gson().fromJson(result, BaseJson.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
