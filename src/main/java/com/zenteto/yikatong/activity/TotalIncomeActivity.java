/*
 * Shows the wallet balance, a commission figure and the bank card state, and routes to the top-up,
 * detail, card and withdrawal screens. initData runs once and asks the server whether the top-up
 * row should be visible. onResume reloads the user info one second after each return, so the
 * balance and card state refresh after the user binds a card or withdraws. initPersonData fills
 * bank_num, bank_realName, bank_name and user_money, which the withdrawal branch of onClick
 * forwards as Intent extras. Until the first load succeeds those fields are null and that branch
 * treats the card as unbound.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.UserInfoBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalIncomeActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.bindingCard_tv)
    TextView bindingCardTv;
    @BindView(R.id.total_income_money)
    TextView totalIncomeMoney;
    @BindView(R.id.chongzhi_ll)
    LinearLayout chongzhi_ll;
    @BindView(R.id.dj_tv)
    TextView djTv;

    /**
     * Null until a successful info load returns a non-empty card number, and set back to null when
     * the server reports none. onClick uses its emptiness to choose between binding a card and
     * withdrawing.
     */
    private String bank_num;
    private String bank_realName;
    private String bank_name;
    /**
     * Kept as the server's string and forwarded unchanged as TixianActivity's "money" extra.
     */
    private String user_money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_total_income;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog opens at once, but the request starts only after the 1000 ms delay. The
        // callbacks of initPersonData close it.
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.load));
        // onResume runs on the main thread, so this Handler posts to the main looper and
        // initPersonData starts from the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPersonData();
            }
        },1000);

    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        titleTv.setText("余额钱包");
        initContent();
    }

    @OnClick({R.id.left_back,R.id.total_income_detail,R.id.total_income_bind,R.id.chongzhi_ll,R.id.dj_tv
    ,R.id.tixian_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.total_income_detail:
                startActivity(new Intent(mInstance,XiaofeiDetailsActivity.class));
                break;
            case R.id.total_income_bind:
                // The branch depends on the label text that initPersonData writes. "我的银行卡" is set
                // only when a card number came back, so this literal must stay identical to the
                // one written there.
                if (bindingCardTv.getText().toString().trim().equals("我的银行卡")) {
                    startActivity(new Intent(mInstance,MyBankCardActivity.class)
                    .putExtra("card_num",bank_num));
                } else {
                    // Reached whenever the label differs, including before the first info load has
                    // set it.
                    goToActivity(DrawMoneyActivity.class);
                }
                break;
            case R.id.chongzhi_ll:
                startActivity(new Intent(mInstance,RechargeActivity.class));
                break;
            case R.id.dj_tv:
                startActivity(new Intent(mInstance,FreezeMoneyDetailsActivity.class));
                break;
            case R.id.tixian_ll:
                // TextUtils.isEmpty treats null and "" alike. A pending or failed load and a
                // cleared card both lead to the binding screen.
                if (TextUtils.isEmpty(bank_num)) {
                    ToastUtil.makeToast(mInstance,"请先绑定银行卡");
                    startActivity(new Intent(mInstance, DrawMoneyActivity.class));
                } else {
                    // These extra keys must match the ones TixianActivity.initData reads:
                    // card_num, money, real_name and bank_name.
                    startActivity(new Intent(mInstance,TixianActivity.class)
                            .putExtra("card_num",bank_num)
                    .putExtra("money",user_money)
                    .putExtra("real_name",bank_realName)
                    .putExtra("bank_name",bank_name));
                }
                break;
        }
    }

    private void initContent() {
        // Only a code of 1 changes the row. On any other code, a read or parse error, or a network
        // failure, the row keeps its layout visibility.
        ApiManager.getInstence().getDailyService().onlineSwitch("is_android_online").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    BaseJson baseJson = new Gson().fromJson(result,BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        // A data value that is not a String makes this cast throw. The catch below
                        // absorbs it and visibility stays unchanged.
                        String onlineSwitch = (String) baseJson.getData();
                        // Only the exact string "0" hides the row. Any other string, such as "1",
                        // shows it.
                        if (onlineSwitch.equals("0")) {
                            chongzhi_ll.setVisibility(View.GONE);
                        } else {
                            chongzhi_ll.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void initPersonData() {
        ApiManager.getInstence().getDailyService().getMyInfo("Bearer " + SPUtils.getString(mInstance, "token","")
        )
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Closed first, so an exception while reading or parsing still
                            // dismisses the dialog opened in onResume.
                            ViewUtils.cancelLoadingDialog();
                            String result = response.body().string();
                            Logger.getLogger().e("--------" + result);
                            UserInfoBean infoBean = new Gson().fromJson(result,UserInfoBean.class);
                            if (infoBean.getCode() == 1) {
                                user_money = infoBean.getData().getUser_money();
                                // The balance is displayed exactly as the server's string with a
                                // currency sign in front. No number formatting is applied.
                                totalIncomeMoney.setText("￥" + user_money);
                                djTv.setText("淘宝返佣:  ￥" + infoBean.getData().getTaobao_commission());
                                if (!TextUtils.isEmpty(infoBean.getData().getBank_num())) {
                                    bindingCardTv.setText("我的银行卡");
                                    bank_num = infoBean.getData().getBank_num();
                                    bank_realName = infoBean.getData().getRealname();
                                    bank_name = infoBean.getData().getBank_name();
                                } else {
                                    bindingCardTv.setText("绑定银行卡");
                                    // Cleared so that a card removed elsewhere no longer reaches
                                    // TixianActivity. The name and bank fields keep their old
                                    // values, but they are only forwarded together with a
                                    // non-empty bank_num.
                                    bank_num = null;
                                }
                            } else {
                                ToastUtil.makeToast(mInstance,infoBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
