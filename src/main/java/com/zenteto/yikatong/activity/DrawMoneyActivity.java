/*
 * Collects a real name, a bank name and a card number and submits them to bind a bank card. The
 * confirm branch of onClick checks the fields in the order name, card number, bank name, stops at
 * the first empty one with a toast, and otherwise calls initSure. initSure builds a form map,
 * shows a loading dialog and enqueues the bindBank request with the stored token. Code 1 toasts
 * success and closes the screen, other codes toast the server message, and a network failure
 * toasts a generic error.
 */
package com.zenteto.yikatong.activity;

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

public class DrawMoneyActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.bank_name_et)
    EditText bankNameEt;
    @BindView(R.id.bank_num_et)
    EditText bankNumEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draw_money;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("绑定银行卡");
    }

    @OnClick({R.id.left_back, R.id.sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.sure_tv:
                // Each check trims first, so a field holding only spaces counts as empty; for
                // example "   " in the name field stops here and no request is sent.
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, "请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(bankNumEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, "请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(bankNameEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, "请输入开户行");
                    return;
                }
                initSure();
                break;
        }
    }

    private void initSure() {
        // Values are trimmed the same way as in the checks, so the text that passed validation is
        // exactly the text that is sent under these keys.
        Map<String, String> map = new HashMap<>();
        map.put("realname", nameEt.getText().toString().trim());
        map.put("bank_name", bankNameEt.getText().toString().trim());
        map.put("bank_num", bankNumEt.getText().toString().trim());
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The token is read through SPUtils under the key "token" and prefixed with "Bearer "
        // before being passed as the first argument of bindBank.
        ApiManager.getInstence().getDailyService().bindBank("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closing the dialog first means it goes away even if reading the body or
                    // parsing it throws and the catch only prints the stack trace.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("-----" + string);
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "操作成功");
                        // The screen closes only on code 1, so after a rejected submission the
                        // user stays here with their entries intact to correct them.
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
}
