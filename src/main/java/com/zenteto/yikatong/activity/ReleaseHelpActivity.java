/*
 * Lets the user post a help request with a title and content. Confirm checks that both fields are
 * non-empty after trimming. helpAdd then posts them with the stored token as a Bearer header and
 * closes the screen on a reply code of 1.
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

public class ReleaseHelpActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.release_help_title)
    EditText releaseHelpTitle;
    @BindView(R.id.release_help_content)
    EditText releaseHelpContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_help;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("发布求助");
    }

    @OnClick({R.id.left_back, R.id.release_help_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.release_help_confirm:
                // Title is checked before content, so with both empty only the title prompt is
                // shown.
                if (TextUtils.isEmpty(releaseHelpTitle.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, "请输入求助标题");
                    return;
                }
                if (TextUtils.isEmpty(releaseHelpContent.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, "请输入求助内容");
                    return;
                }
                helpAdd();

                break;
        }
    }

    private void helpAdd() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.login));
        Map<String, String> map = new HashMap<>();
        // The server field for the title is "name"; both values are sent trimmed.
        map.put("name", releaseHelpTitle.getText().toString().trim());
        map.put("content", releaseHelpContent.getText().toString().trim());
        // The token read from preferences under "token" is prefixed with "Bearer ".
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().helpAdd("Bearer " + SPUtils.getString(this, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Dismissed before the body is read, so the dialog closes on every reply.
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    BaseJson bean = new Gson().fromJson(string, BaseJson.class);
                    // A code of 1 closes the screen. Any other code keeps the user's text on
                    // screen and shows the server's msg.
                    if (bean.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "发布成功");
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }

                } catch (Exception e) {
                    // A reply that cannot be read or parsed lands here and shows the same failure
                    // toast as the network failure path, so the user still gets a message.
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
