/*
 * Shows a bank card number and an available amount passed in by the launching screen, lets the
 * user type an amount or fill in the full one, and posts it with the card holder details to the
 * withdrawals endpoint. initData copies the four Intent extras into fields that onClick and
 * initTixian reuse later. A result code of 1 finishes the screen. Any other code shows the
 * server's message and keeps the screen open.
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
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TixianActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.money_et)
    EditText moneyEt;

    /**
     * Filled from the launching Intent in initData. getStringExtra returns null when the caller
     * left out the key, and that value then flows into the hint text and the request map as it is.
     */
    private String card_num;
    private String money;
    private String realName;
    private String bank_name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    public void initData() {
        titleTv.setText("提现");
        card_num = getIntent().getStringExtra("card_num");
        money = getIntent().getStringExtra("money");
        realName = getIntent().getStringExtra("real_name");
        bank_name = getIntent().getStringExtra("bank_name");

        numTv.setText(card_num);
        // The available amount is shown only as a hint, so the field stays empty until the user
        // types or taps the fill-all button.
        moneyEt.setHint("您有" + money + "元可提现");
    }

    @OnClick({R.id.left_back,R.id.sure_tv,R.id.all_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.sure_tv:
                // Only blank input is rejected here. Any other text is sent exactly as typed after
                // trimming.
                if (TextUtils.isEmpty(moneyEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance,"请输入提现金额");
                } else {
                    initTixian();
                }
                break;
            case R.id.all_tv:
                // Copies the exact "money" extra string, so a full withdrawal submits the same
                // text the caller reported.
                moneyEt.setText(money);
                break;
        }
    }

    private void initTixian() {
        // Both callbacks close this dialog, so it is dismissed on success and on failure.
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.load));
        Map<String,String> map = new HashMap<>();
        map.put("money",moneyEt.getText().toString().trim());
        map.put("bank_card",card_num);
        map.put("bank_name",bank_name);
        map.put("realname",realName);
        // The saved token, or an empty string when none is saved, is prefixed with "Bearer " and
        // passed ahead of the form map.
        ApiManager.getInstence().getDailyService().withdrawals("Bearer " + SPUtils.getString(mInstance,
                "token",""),map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Dismissed before reading the body, so a read or parse exception below still
                    // leaves the dialog closed.
                    ViewUtils.cancelLoadingDialog();
                    // A null body or malformed JSON throws here or in fromJson and lands in the
                    // catch, which shows the generic failure toast.
                    String result = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(result,BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance,"操作成功");
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance,baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }
}
