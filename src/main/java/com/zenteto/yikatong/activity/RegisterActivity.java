/*
 * Registers a new account from a name, a phone account, an SMS code, a password typed twice and an
 * optional referrer code. The code button first requires an account, then starts a timer on that
 * button and requests an SMS code for the account. The register button checks the fields in a
 * fixed order and then posts them. A reply code of 1 means success: the send-code call shows a
 * toast, and the register call shows a toast and closes the screen. Any other code shows the
 * server's msg.
 */
package com.zenteto.yikatong.activity;

import android.text.TextUtils;
import android.util.Log;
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
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.CustomTimerBtn;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.set_pwd_et)
    EditText setPwdEt;
    @BindView(R.id.sure_pwd_et)
    EditText surePwdEt;
    @BindView(R.id.referrer_et)
    EditText referrerEt;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.message_code_et)
    EditText messageCodeEt;
    /**
     * Replaced by a new instance on every code-button tap that passes the account check.
     */
    private CustomTimerBtn customTimerBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    @OnClick({R.id.register_back, R.id.code_tv, R.id.register_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.code_tv:
                if (TextUtils.isEmpty(accountEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, getString(R.string.input_account_hint));
                    return;
                }
                // The timer is given 60000 and 1000 with codeTv and started before the request is
                // sent, so it runs whatever the server replies.
                customTimerBtn = new CustomTimerBtn(60000, 1000, codeTv);
                customTimerBtn.start();
                getCode();
                break;
            case R.id.register_tv:
                // Fields are checked top to bottom and only the first empty one is reported. For
                // example, with the name filled and the account empty, the account hint shows and
                // the code, the passwords and their match are not checked.
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, R.string.input_name);
                    return;
                }
                if (TextUtils.isEmpty(accountEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, R.string.input_account_hint);
                    return;
                }

                if (TextUtils.isEmpty(messageCodeEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, R.string.input_code_hint);
                    return;
                }

                if (TextUtils.isEmpty(setPwdEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, R.string.input_set_pwd_hint);
                    return;
                }
                if (TextUtils.isEmpty(surePwdEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, R.string.input_sure_pwd_hint);
                    return;
                }
                // Both passwords are compared after trimming, so "abc " and "abc" count as equal,
                // and the trimmed value is what gets sent.
                if (!setPwdEt.getText().toString().trim().equals(surePwdEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, R.string.pwd_not_same);
                    return;
                }
                initRegister();
                break;
        }
    }

    private void initRegister() {
        ViewUtils.createLoadingDialog(this.mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("name", nameEt.getText().toString().trim());
        map.put("mobile", accountEt.getText().toString().trim());
        map.put("code", messageCodeEt.getText().toString().trim());
        map.put("password", setPwdEt.getText().toString().trim());
        // The referrer field is never checked, so an empty pcode is sent when it is left blank.
        map.put("pcode", referrerEt.getText().toString().trim());
        // No token is sent here, because the user has no session yet.
        ApiManager.getInstence().getDailyService().register(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    Log.e("TAG==============", string);
                    BaseJson bean = new Gson().fromJson(string, BaseJson.class);
                    if (bean.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "注册成功！");
                        // The screen closes only after a code of 1; on other codes the entered
                        // values stay for correction.
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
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

    private void getCode() {
        ViewUtils.createLoadingDialog(this.mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().getCode(accountEt.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // Cancelled first inside the try, so an exception while reading or parsing
                    // cannot leave the dialog showing; such an exception is only printed.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    BaseJson bean = new Gson().fromJson(string, BaseJson.class);
                    if (bean.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "发送成功！");
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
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
