/*
 * Lets a logged-in user top up a balance by typing an amount, picking one of two payment methods
 * and confirming. Confirming posts the amount and method to create an order. The returned order
 * number then goes to a second endpoint chosen by the method, and that reply is handed to either
 * the Alipay helper or the WeChat Pay SDK. Each request sends the stored login token as a Bearer
 * header and shows a loading dialog that its callbacks dismiss. The chosen method is kept in
 * pay_type between taps, and confirm checks it before any request.
 */
package com.zenteto.yikatong.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.RechargeAdapter;
import com.zenteto.yikatong.bean.RechargeBean;
import com.zenteto.yikatong.bean.RechargeMoneyBean;
import com.zenteto.yikatong.bean.WxBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.utils.alipay.MyALipayUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeActivity extends BaseActivity {

    private List<RechargeBean.DataBean> mList = new ArrayList<>();
    private RechargeAdapter rechargeAdapter;
    private int pos;
    @BindView(R.id.alipay_iv)
    ImageView alipayIv;
    @BindView(R.id.wx_iv)
    ImageView wxIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.money_et)
    EditText moneyEt;
    /**
     * Null until a method row is tapped; "1" is set by the Alipay row and "2" by the WeChat row.
     * Confirm refuses to proceed while it is empty, and initPay sends it unchanged as pay_type.
     */
    private String pay_type;
    /**
     * Kept in a field so the background thread started in toWXPay can reach the instance created
     * and registered on the main thread.
     */
    private IWXAPI api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("充值");
    }

    @OnClick({R.id.left_back, R.id.alipay_rl, R.id.wx_rl, R.id.sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // Each row tap sets the code and swaps both icons, so after any sequence of taps
            // exactly one icon shows the selected drawable.
            case R.id.alipay_rl:
                pay_type = "1";
                alipayIv.setBackgroundResource(R.drawable.ic_pay_click);
                wxIv.setBackgroundResource(R.drawable.ic_pay_unclick);
                break;
            case R.id.wx_rl:
                pay_type = "2";
                alipayIv.setBackgroundResource(R.drawable.ic_pay_unclick);
                wxIv.setBackgroundResource(R.drawable.ic_pay_click);
                break;
            // Checks run amount first, then method, and only the first failure is reported. The
            // amount is only tested for being non-empty after trimming, so its format is left to
            // the server.
            case R.id.sure_tv:
                if (TextUtils.isEmpty(moneyEt.getText().toString().trim())) {
                    ToastUtil.makeToast(this.mInstance, "请输入充值金额");
                    return;
                }
                if (TextUtils.isEmpty(pay_type)) {
                    ToastUtil.makeToast(this.mInstance, "请选择支付方式");
                    return;
                }
                initPay();
                break;
        }
    }

    private void initPay() {
        // The map is built once here and read again inside the callback, so the payment step uses
        // the values captured at confirm time rather than re-reading the text field.
        Map<String, String> map = new HashMap<>();
        map.put("pay_money", moneyEt.getText().toString().trim());
        map.put("pay_type", pay_type);
        ViewUtils.createLoadingDialog(this.mInstance, getString(R.string.load));
        // The token read from preferences under "token" is sent with a "Bearer " prefix; both
        // payment endpoints below build the header the same way.
        ApiManager.getInstence().getDailyService().recharge_add("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before parsing, so the dialog closes even when reading or parsing the
                // body throws.
                ViewUtils.cancelLoadingDialog();
                // Any exception in this block is caught and only printed, so the user sees no
                // toast in that case. This includes the null body Retrofit gives for an
                // unsuccessful HTTP reply.
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    RechargeMoneyBean bean = new Gson().fromJson(string, RechargeMoneyBean.class);
                    // A code of 1 means the order was created; any other code shows the server's
                    // msg and stops the flow here.
                    if (bean.getCode() == 1) {
                        // The order is paid through the method and amount it was created with,
                        // even if the user changes them while waiting.
                        if (map.get("pay_type").equals("1")) {
                            initAliPay(bean.getData().getOrder_sn(), map.get("pay_money"));
                        } else {
                            initWxPay(bean.getData().getOrder_sn(), map.get("pay_money"));
                        }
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

    private void initAliPay(String order_sn, String pay_money) {
        Map<String, String> map = new HashMap<>();
        map.put("total_amount", pay_money);
        map.put("order_sn", order_sn);
        // A second loading dialog covers the payment-parameter request, because the first one was
        // already dismissed in initPay's callback.
        ViewUtils.createLoadingDialog(this.mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().alipay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    BaseJson bean = new Gson().fromJson(string, BaseJson.class);
                    // On code 1 the data field is cast to String and passed as the order info to
                    // the Alipay helper. A data value of another type throws ClassCastException,
                    // which the catch below prints.
                    if (bean.getCode() == 1) {
                        MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
                        builder.build().toALiPay(mInstance, (String) bean.getData(), null);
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

    private void initWxPay(String order_sn, String pay_money) {
        Map<String, String> map = new HashMap<>();
        map.put("total_amount", pay_money);
        map.put("order_sn", order_sn);
        ViewUtils.createLoadingDialog(this.mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().wechatpay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    WxBean bean = new Gson().fromJson(string, WxBean.class);
                    if (bean.getCode() == 1) {
                        // The parsed DataBean carries every value the WeChat PayReq is filled
                        // from.
                        toWXPay(bean.getData());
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

    private void toWXPay(WxBean.DataBean data) {
        // A new IWXAPI is created on each payment and registered with the app id from the server
        // reply, so no app id is fixed in this class.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(data.getAppid());

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = data.getAppid();
                request.partnerId = data.getPartnerid();
                request.prepayId = data.getPrepayid();
                // Fixed package value of the WeChat app-payment protocol. The other fields come
                // straight from the server-signed data, so changing any of them on the client
                // breaks the signature check.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = data.getNoncestr();
                // PayReq takes the timestamp as a string, so the numeric value is converted, e.g.
                // 1600000000 becomes "1600000000".
                request.timeStamp = String.valueOf(data.getTimestamp());
                request.sign = data.getSign();
                api.sendReq(request);
            }
        };
        // sendReq runs on a new thread, so the main thread is not held while the request is passed
        // to the WeChat app.
        new Thread(payRunnable).start();
    }
}
