/*
 * Handles a scanned payment code passed in the "data" extra as "&"-separated fields. A code
 * starting with "user" makes this a collect-payment screen with a fixed method, and submitting
 * creates the order in one request. Any other code makes it a pay screen: the user picks a method
 * and a store order is created first. For that order, the balance and rebate wallets then ask for
 * a password through PayFragment and pay with it, while Alipay and WeChat fetch payment parameters
 * and hand off to those SDKs. An EventBus "pay_finish" string closes the screen.
 */
package com.zenteto.yikatong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.AlipayBean;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.SaomaPayBean;
import com.zenteto.yikatong.bean.WxBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.utils.alipay.MyALipayUtils;
import com.zenteto.yikatong.view.paydialog.PayFragment;
import com.zenteto.yikatong.view.paydialog.PayPwdView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaoyisaoPayActivity extends BaseActivity implements PayPwdView.InputCallBack {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.payment_code_type)
    NiceSpinner paymentCodeType;
    @BindView(R.id.money_et)
    EditText moneyEt;
    @BindView(R.id.pay_tv)
    TextView payTv;
    /**
     * data is the raw scanned text. split holds its "&" fields and is read again by onClick and by
     * both order requests.
     */
    private String data;
    /**
     * payType codes are 0 balance wallet, 1 Alipay, 2 WeChat and 3 rebate wallet. These match both
     * the label mapping and the spinner positions. The value stays "0" unless initData or the
     * spinner changes it.
     */
    private String payType = "0";
    private String[] split;
    private IWXAPI api;
    private PayFragment fragment;
    /**
     * order_sn and pay_money come from a successful store order. They are held until the password
     * dialog finishes and initPay sends them.
     */
    private String order_sn;
    private String pay_money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_saoyisao_pay;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Registered here for the "pay_finish" event and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        data = getIntent().getStringExtra("data");
        // A user code reads user, user id, timestamp, method code, name. A store code reads store,
        // store id, a third field this class does not read, name.
        split = data.split("&");
        // A code with too few fields throws here; the name is read last, so a code without it
        // still sets payType and the labels.
        try {
            if (split[0].equals("user")) {
                // The method comes from the code itself, so the spinner only shows a label and is
                // given no item list. Example: "user&7&T&2&N" sets payType "2" and shows 微信
                // (WeChat). A code outside 0 to 3 leaves the label unset but is still sent as
                // pay_type.
                payType = split[3];
                titleTv.setText("扫码收款");
                payTv.setText("立即收款");
                if (split[3].equals("0")) {
                    paymentCodeType.setText("余额钱包");
                } else if (split[3].equals("1")) {
                    paymentCodeType.setText("支付宝");
                } else if (split[3].equals("2")) {
                    paymentCodeType.setText("微信");
                } else if (split[3].equals("3")) {
                    paymentCodeType.setText("返利钱包");
                }
                nameTv.setText(split[4]);

            } else {
                titleTv.setText("扫码付款");
                payTv.setText("立即付款");

                // This list order defines the mapping from position to method code used by the
                // listener below.
                List<String> dataList = new ArrayList<>();
                dataList.add("余额钱包");
                dataList.add("支付宝");
                dataList.add("微信");
                dataList.add("返利钱包");
                paymentCodeType.attachDataSource(dataList);
                paymentCodeType.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only a first field of exactly "store" lets a choice change payType; any
                        // other non-user prefix keeps payType at "0". Example: choosing 微信 at
                        // position 2 sets payType "2".
                        if (split[0].equals("store")) {
                            payType = String.valueOf(position);
                        }

                    }
                });
                nameTv.setText(split[3]);
            }
        } catch (Exception e) {


        }
    }

    @OnClick({R.id.left_back, R.id.pay_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.pay_tv:
                // The amount is only checked for being blank after trimming; its format is left to
                // the server.
                if (TextUtils.isEmpty(moneyEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, "请输入付款金额");
                    return;
                }
                // Any first field other than "user" takes the store path.
                if (split[0].equals("user")) {
                    initUserPay();
                } else {
                    initShopPay();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Creates a collect order against the scanned user. pay_type, user id and timestamp come from
     * the code, the amount comes from the field, and the stored token is sent as a Bearer header.
     * A code of 1 finishes the screen; any other code shows the server message. A body that cannot
     * be read or parsed is only logged.
     */
    private void initUserPay() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("pay_type", payType);
        map.put("user_id", split[1]);
        map.put("amount", moneyEt.getText().toString().trim());
        map.put("timestamp", split[2]);
        ApiManager.getInstence().getDailyService().addUserScanOrder("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String data = response.body().string();
                    Logger.getLogger().e("------" + data);
                    SaomaPayBean saomaPayBean = new Gson().fromJson(data, SaomaPayBean.class);

                    if (saomaPayBean.getCode() == 1) {

                        ToastUtil.makeToast(mInstance, "收款成功");
                        finish();
                    } else {

                        ToastUtil.makeToast(mInstance, saomaPayBean.getMsg());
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
     * Shows the password pad with the amount as its label. Registering this activity as the
     * callback routes the entered password to onInputFinish.
     */
    private void initPayDialog() {
        //创建bundle对象
        Bundle bundle = new Bundle();
        //设置文本
        bundle.putString("extra_content", "¥ " + moneyEt.getText().toString().trim());
        //创建一个PayFragment对象
        fragment = new PayFragment();
        //传递bundle
        fragment.setArguments(bundle);
        fragment.setPaySuccessCallBack(this);
        //显示
        fragment.show(getSupportFragmentManager(), "Pay");
    }

    /**
     * Creates a store order for the chosen method, then branches on payType. The balance and
     * rebate wallets store the returned order number and amount before opening the password
     * dialog, because initPay reads those fields once the password arrives. Alipay and WeChat pass
     * the values straight to their own request.
     */
    private void initShopPay() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("pay_type", payType);
        map.put("store_id", split[1]);
        map.put("amount", moneyEt.getText().toString().trim());
        ApiManager.getInstence().getDailyService().addStoreScanOrder("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> response) {

                ViewUtils.cancelLoadingDialog();
                try {
                    String data = response.body().string();
                    Logger.getLogger().e("------" + data);
                    SaomaPayBean saomaPayBean = new Gson().fromJson(data, SaomaPayBean.class);

                    if (saomaPayBean.getCode() == 1) {
                        // A payType outside 0 to 3 matches no branch, so nothing more happens
                        // after a successful order.
                        if (payType.equals("0") || payType.equals("3")) {
                            //余额钱包，获取pay_pwd验证
                            order_sn = saomaPayBean.getData().getOrder_sn();
                            pay_money = saomaPayBean.getData().getPay_money();
                            initPayDialog();
                        } else if (payType.equals("1")) {
                            initAliPay(saomaPayBean.getData().getOrder_sn(), saomaPayBean.getData().getPay_money());
                        } else if (payType.equals("2")) {
                            initWxPay(saomaPayBean.getData().getOrder_sn(), saomaPayBean.getData().getPay_money());
                        }
                    } else {

                        ToastUtil.makeToast(mInstance, saomaPayBean.getMsg());
                    }
                } catch (Exception e) {
                    // Unlike the user path, a parse failure here also shows the generic failure
                    // toast.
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

    /**
     * Asks the server for WeChat payment parameters for the order. On a code of 1 the returned
     * data goes to toWXPay; otherwise the server message is shown.
     */
    private void initWxPay(String order_sn, String pay_money) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("total_amount", pay_money);
        map.put("order_sn", order_sn);
        ApiManager.getInstence().getDailyService().wechatpay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String data = response.body().string();
                    Logger.getLogger().e("-----" + data);
                    final WxBean wxBean = new Gson().fromJson(data, WxBean.class);
                    if (wxBean.getCode() == 1) {
                        toWXPay(wxBean.getData());
                    } else {

                        ToastUtil.makeToast(mInstance, wxBean.getMsg());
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
     * Registers the app id supplied by the server with the WeChat API, then builds a PayReq from
     * the returned fields and sends it on a new thread. packageValue is a fixed "Sign=WXPay", and
     * the timestamp is converted because PayReq takes string fields.
     */
    private void toWXPay(final WxBean.DataBean data) {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(data.getAppid());

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = data.getAppid();
                request.partnerId = data.getPartnerid();
                request.prepayId = data.getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = data.getNoncestr();
                request.timeStamp = String.valueOf(data.getTimestamp());
                request.sign = data.getSign();
                api.sendReq(request);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Requests an Alipay order string for the order. Only a code of 1 continues, passing that
     * string to the Alipay helper with this activity as context.
     */
    private void initAliPay(String order_sn, String pay_money) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("total_amount", pay_money);
        map.put("order_sn", order_sn);
        ApiManager.getInstence().getDailyService().alipay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String data = response.body().string();
                    Logger.getLogger().e("-----" + data);
                    AlipayBean alipayBean = new Gson().fromJson(data, AlipayBean.class);

                    if (alipayBean.getCode() == 1) {
                        new MyALipayUtils.ALiPayBuilder().build().toALiPay(mInstance, alipayBean.getData(), null);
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

    @Override
    protected void onDestroy() {
        // Matches the register call in initData so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String name) {
        // Any other string posted on the bus is ignored. Delivery happens on the main thread, so
        // finish runs there.
        if (name.equals("pay_finish")) {
            finish();
        }
    }

    // 支付密码输入完成回调
    @Override
    public void onInputFinish(String result) {
        // The password pad reports the entered password here. The pad is opened only after a
        // successful balance or rebate store order, so order_sn and pay_money are set by then.
        initPay(result);
    }


    /**
     * Pays the stored order from a wallet using the password. payType maps to the server's wallet
     * type: "0" becomes type 0 and "3" becomes type 1, so a rebate-wallet payment sends type=1.
     * source is sent as 1. A code of 1 shows success and finishes; otherwise the server message is
     * shown.
     */
    private void initPay(String payPwd) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("order_sn", order_sn);
        map.put("total_amount", pay_money);
        map.put("pay_pwd", payPwd);
        if (payType.equals("0")) {
            map.put("type", "0");
        } else if (payType.equals("3")) {
            map.put("type", "1");
        }

        map.put("source", "1");
        ApiManager.getInstence().getDailyService().userPay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String data = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(data, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "支付成功");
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
