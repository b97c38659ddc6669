/*
 * Drives one screen for three password tasks, chosen by the "flag" intent extra: changing the
 * login password using the old one, resetting it with a phone number and SMS code, or setting a
 * payment password. initData shows or hides the layout groups for the chosen mode. In the payment
 * mode it also fills the phone field from stored preferences and locks it. The confirm button
 * reads flag again to pick a check method, and runs the matching request only when that check
 * returns true. Each request shows a loading dialog, sends a form map through ApiManager's daily
 * service and closes the dialog in its callback; a BaseJson code of 1 counts as success.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.StringUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.CustomTimerBtn;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.surePwd_et)
    EditText surePwdEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.code_ll)
    LinearLayout codeLl;
    @BindView(R.id.oldPwd_et)
    EditText oldPwdEt;
    /**
     * Mode string from the intent. initData treats every value other than "change" and "forget" as
     * the payment mode, while onClick routes only "trade" to the payment path and sends any other
     * value to the reset path.
     */
    private String flag;
    @BindView(R.id.mobile_ll)
    LinearLayout mobileLl;
    @BindView(R.id.this_ll)
    LinearLayout thisLl;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    /**
     * Payment password input inside tradeLl; surePwdEt above holds the new login password for both
     * the change and reset paths.
     */
    @BindView(R.id.surePwd_et1)
    EditText surePwdEt1;
    @BindView(R.id.pwd_ll)
    LinearLayout pwdLl;
    @BindView(R.id.trade_ll)
    LinearLayout tradeLl;
    /**
     * A new countdown replaces this one each time a code is requested.
     */
    private CustomTimerBtn customTimerBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // The caller must supply a "flag" extra; if it is missing, flag is null and the equals
        // calls below throw.
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("change")) {
            titleTv.setText(getString(R.string.modify_pwd));
            // Change mode needs no SMS, so it shows the old-password row and hides the phone and
            // code rows.
            thisLl.setVisibility(View.VISIBLE);
            mobileLl.setVisibility(View.GONE);
            codeLl.setVisibility(View.GONE);
        } else if (flag.equals("forget")) {
            titleTv.setText(getString(R.string.forget_pwd));
            // Reset mode keeps the phone and code rows and hides only the old-password row.
            thisLl.setVisibility(View.GONE);
        } else {
            titleTv.setText("支付密码");
            thisLl.setVisibility(View.GONE);
            // Payment mode hides the login password block and shows the payment block in its
            // place.
            pwdLl.setVisibility(View.GONE);
            tradeLl.setVisibility(View.VISIBLE);
            // The phone field is prefilled from the "phone" preference, and removing the key
            // listener stops typing, so the code is sent to the stored number.
            phoneEt.setText(SPUtils.getString(mInstance,"phone",""));
            phoneEt.setKeyListener(null);
        }
    }


    @OnClick({R.id.left_back, R.id.code_tv, R.id.sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.code_tv:
                if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_phone_num));
                } else {
                    // 60000 ms total with 1000 ms ticks gives a 60-step countdown on codeTv. The
                    // countdown starts before the request, so it runs even if sending fails.
                    customTimerBtn = new CustomTimerBtn(60000, 1000, codeTv);
                    customTimerBtn.start();
                    initCode();
                }
                break;
            case R.id.sure_tv:
                if (flag.equals("change")) {
                    if (checkChangeInput()) {
                        changePwd();
                    }
                } else if (flag.equals("trade")) {
                    if(checkTradeInput()){
                        tradePwd();
                    }
                } else {
                    if (checkForgetInput()) {
                        forgetPwd();
                    }
                }
                break;
        }
    }

    //修改交易密码
    private void tradePwd() {
        // Sends only the payment password and SMS code. The token travels as a Bearer header here,
        // while changePwd puts it in the form map.
        Map<String,String> map = new HashMap<>();
        map.put("paypwd",surePwdEt1.getText().toString().trim());
        map.put("code",codeEt.getText().toString().trim());
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().changePaypwd("Bearer " + SPUtils.getString(mInstance, "token", "")
                , map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The dialog is closed before parsing, so it goes away even if parsing
                            // throws.
                            ViewUtils.cancelLoadingDialog();
                            // Retrofit gives a null body for non-2xx responses; the resulting
                            // exception is caught below and shown as the generic failure toast.
                            String result = response.body().string();
                            BaseJson baseJson = new Gson().fromJson(result, BaseJson.class);
                            // Code 1 means success; any other code shows the server's msg text.
                            if (baseJson.getCode() == 1) {
                                ToastUtil.makeToast(mInstance, "设置成功！");
                                finish();
                            } else {
                                ToastUtil.makeToast(mInstance, baseJson.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });
    }

    //修改密码
    private void changePwd() {
        Map<String, String> map = new HashMap<>();
        // The token is sent as a plain form field, not as an Authorization header.
        map.put("token", SPUtils.getString(this, "token", ""));
        map.put("oldpwd", oldPwdEt.getText().toString().trim());
        map.put("password", surePwdEt.getText().toString().trim());
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().pwdReset(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(result, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "修改成功！");
                        // After a password change, the stored token is cleared and the login
                        // screen is opened, so the user must sign in again with the new password.
                        SPUtils.setString(mInstance,"token","");
                        startActivity(new Intent(mInstance,LoginActivity.class));
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    //忘记密码
    private void forgetPwd() {
        Map<String, String> map = new HashMap<>();
        // Reset needs no token: the phone number and SMS code identify the account.
        map.put("mobile", phoneEt.getText().toString().trim());
        map.put("password", surePwdEt.getText().toString().trim());
        map.put("code", codeEt.getText().toString().trim());
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().forgetPwd(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(result, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "修改成功！");
                        // Same log-out-and-return-to-login step as in changePwd.
                        SPUtils.setString(mInstance,"token","");
                        startActivity(new Intent(mInstance,LoginActivity.class));
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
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

    //发送验证码
    private void initCode() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // Sends the trimmed phone number; a successful reply only shows a toast, and the countdown
        // was already started by onClick.
        ApiManager.getInstence().getDailyService().getCode(phoneEt.getText().toString().trim())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ViewUtils.cancelLoadingDialog();
                            String result = response.body().string();
                            BaseJson baseJson = new Gson().fromJson(result, BaseJson.class);
                            if (baseJson.getCode() == 1) {
                                ToastUtil.makeToast(mInstance, "发送成功！");
                            } else {
                                ToastUtil.makeToast(mInstance, baseJson.getMsg());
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

    /**
     * Checks fields in order and shows a toast for the first empty one; returns true only if both
     * are filled. The length of the new password is not checked here.
     */
    private boolean checkChangeInput() {
        boolean valid = false;
        if (StringUtils.EditDataIsEmpty(oldPwdEt)) {
            ToastUtil.makeToast(this, "请输入原密码");
        } else if (StringUtils.EditDataIsEmpty(surePwdEt)) {
            ToastUtil.makeToast(this, "请输入新密码");
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * Order of checks is phone, new password, then code; only the first missing field is reported.
     */
    private boolean checkForgetInput() {
        boolean valid = false;
        if (StringUtils.EditDataIsEmpty(phoneEt)) {
            ToastUtil.makeToast(this, "请输入手机号");
        } else if (StringUtils.EditDataIsEmpty(surePwdEt)) {
            ToastUtil.makeToast(this, "请输入新密码");
        } else if (StringUtils.EditDataIsEmpty(codeEt)) {
            ToastUtil.makeToast(this, "请输入验证码");
        } else {
            valid = true;
        }
        return valid;

    }

    private boolean checkTradeInput() {
        boolean valid = false;
         if (StringUtils.EditDataIsEmpty(surePwdEt1)) {
            ToastUtil.makeToast(this, "请输入新密码");
        } else if(surePwdEt1.getText().toString().trim().length()<6){
             ToastUtil.makeToast(this,"密码长度不合要求");
        } else if (StringUtils.EditDataIsEmpty(codeEt)) {
            ToastUtil.makeToast(this, "请输入验证码");
        } else {
            valid = true;
        }
        return valid;

    }
}
