/*
 * Shows the user's payment QR code and lets them pick which wallet it draws from. After a
 * one-second delay under a loading dialog, initPersonData fetches the profile, stores name and
 * user_id, and draws the first code. Choosing a spinner entry or tapping refresh redraws the code
 * with a fresh timestamp. All three places build the same payload from the shared fields name,
 * user_id and payType.
 */
package com.zenteto.yikatong.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zenteto.yikatong.utils.ZxingUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentCodeActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.payment_code_iv)
    ImageView paymentCodeIv;
    @BindView(R.id.payment_code_type)
    NiceSpinner paymentCodeType;
    /**
     * Filled from the profile response. Until it arrives, name is null and user_id is 0, and the
     * payload renders them as "null" and 0.
     */
    private String name;
    private int user_id;
    /**
     * Wallet code placed in the payload: "0" for the first spinner entry and "3" for the second.
     */
    private String payType = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_code;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("我的付款码");
        List<String> dataList = new ArrayList<>();
        dataList.add("余额钱包");
        dataList.add("返利钱包");
        paymentCodeType.attachDataSource(dataList);
        paymentCodeType.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to "0" and every other position maps to "3"; the attached list
                // has two entries.
                if (position == 0) {
                    payType = String.valueOf(position);
                } else {
                    payType = "3";
                }
                // The payload is user&user_id&seconds&payType&name, with seconds taken from
                // milliseconds by integer division. For example, user_id 7, 1999 ms, payType 3 and
                // name abc give user&7&1&3&abc.
                Bitmap bm = ZxingUtils.createBitmap("user" + "&" + user_id + "&" + (new Date().getTime()/1000)+"&"+payType+"&"+name);
                paymentCodeIv.setImageBitmap(bm);
            }
        });
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPersonData();
            }
        }, 1000);
    }

    @OnClick({R.id.left_back, R.id.refresh_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.refresh_tv:
                // Refresh rebuilds the same payload, so only the timestamp changes unless the
                // wallet choice or profile has changed.
                Bitmap bm = ZxingUtils.createBitmap("user" + "&" + user_id + "&" + (new Date().getTime()/1000)+"&"+payType+"&"+name);
                paymentCodeIv.setImageBitmap(bm);
                break;
        }
    }

    private void initPersonData() {
        // The profile request sends the stored token with a "Bearer " prefix.
        ApiManager.getInstence().getDailyService().getMyInfo("Bearer" + " " + SPUtils.getString(mInstance, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog closes before the body is read, so it goes away even if parsing
                    // throws.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    UserInfoBean userInfoBean = new Gson().fromJson(string, UserInfoBean.class);
                    // Code 1 stores the profile and draws the first code with the current payType.
                    // Any other code shows the server's message and draws nothing.
                    if (userInfoBean.getCode() == 1) {
                        name = userInfoBean.getData().getName();
                        user_id = userInfoBean.getData().getId();
                        Bitmap bm = ZxingUtils.createBitmap("user" + "&" + user_id + "&" + (new Date().getTime()/1000)+"&"+payType+"&"+name);
                        paymentCodeIv.setImageBitmap(bm);
                    } else {
                        ToastUtil.makeToast(mInstance, userInfoBean.getMsg());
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
