/*
 * Lets the user bind a voucher by number and password. A tap on confirm checks that both trimmed
 * fields are non-empty, then initSure posts them with the bearer token. On code 1 it toasts
 * success and closes the screen; otherwise it shows the server's message.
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

public class BinDingDaijinquanActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.num_et)
    EditText numEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bin_ding_daijinquan;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("绑定代金券");
    }

    @OnClick({R.id.left_back, R.id.sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.sure_tv:
                // Trimmed input is checked, so a value of only spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(numEt.getText().toString().trim())){
                    ToastUtil.makeToast(mInstance,"请输入代金券编号");
                    return;
                }
                if (TextUtils.isEmpty(pwdEt.getText().toString().trim())){
                    ToastUtil.makeToast(mInstance,"请输入代金券密码");
                    return;
                }
                initSure();
                break;
        }
    }

    private void initSure() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The trimmed values are sent under the keys "code" and "password", matching what was
        // validated above.
        Map<String ,String > map=new HashMap<>();
        map.put("code",numEt.getText().toString().trim());
        map.put("password",pwdEt.getText().toString().trim());
        ApiManager.getInstence().getDailyService().ticket_bind("Bearer "+SPUtils.getString(mInstance, "token", ""),map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String json = response.body().string();
                    BaseJson bean = new Gson().fromJson(json, BaseJson.class);
                    // Only code 1 closes the screen. Any other code keeps the form open with the
                    // server's message so the user can correct the input.
                    if (bean.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "绑定成功");
                        finish();
                    }else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    // A null body on a non-2xx reply or a JSON parse error ends up here as the
                    // generic failure toast.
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
}
