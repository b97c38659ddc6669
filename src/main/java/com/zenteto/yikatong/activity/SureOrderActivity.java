/*
 * Drives a checkout screen that loads an order preview, either for one product bought directly or
 * for chosen cart entries, loads the delivery addresses, then lets the user pick a payment option
 * and submit the order. Once the submit reply returns an order number, control branches on
 * payType: the two password options open a fragment whose callback posts a password payment, while
 * Alipay and WeChat ask the server for signed payment data and hand it to those SDKs. The steps
 * share state through fields: order_amount from the preview, addressId from the address list or
 * chooser, payType and isClick from the sheet, and order_sn from submit. A posted "pay_finish"
 * EventBus string closes the screen.
 */
package com.zenteto.yikatong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.SureOrderAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.AddressListBean;
import com.zenteto.yikatong.bean.AlipayBean;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.BuyNowBean;
import com.zenteto.yikatong.bean.SureOrderBean;
import com.zenteto.yikatong.bean.WxBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.AutoUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PayPwdView.InputCallBack so that the password fragment opened by showPayDialog can
 * hand the entered password back through onInputFinish.
 */
public class SureOrderActivity extends BaseActivity implements PayPwdView.InputCallBack {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.choiceAddress_tv)
    TextView choiceAddressTv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.order_lv)
    ListView orderLv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.address_ll)
    LinearLayout addressLl;
    private SureOrderAdapter sureOrderAdapter;
    /**
     * Rows of the order preview. The adapter is built over this same list instance, so the confirm
     * replies append here and then call notifyDataSetChanged.
     */
    private List<SureOrderBean.DataBean.CartdataBean> mList = new ArrayList<>();
    /**
     * order_sn comes from the submit reply, and order_amount holds the total from the
     * confirm reply. Both are sent to every payment endpoint.
     */
    private String goods_id, item_id, goods_num, cart_ids, flag, order_sn, order_amount;
    /**
     * 0 means no delivery address yet. The confirm button will not open the payment sheet while it
     * is 0, and getAddressList sets it back to 0 when the list comes back empty.
     */
    private int addressId = 0;
    /**
     * Only ever set to true, by any payment row, so after the first tap later openings of the
     * sheet accept submit with the payType already held.
     */
    private boolean isClick = false;
    /**
     * Payment option code: 0 and 3 go through the password fragment, 1 through initAliPay, 2
     * through initWxPay.
     */
    private int payType;
    /**
     * Created in toWXPay with the app id from the server reply.
     */
    private IWXAPI api;
    /**
     * The payment sheet, kept as a field so the submit callback can dismiss it once the order has
     * been created.
     */
    private Dialog dialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_order;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(SureOrderActivity.this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(SureOrderActivity.this, true);
        // Pairs with the unregister in onDestroy and lets onEvent receive the "pay_finish" string.
        EventBus.getDefault().register(this);
        titleTv.setText(getString(R.string.sure_order));
        sureOrderAdapter = new SureOrderAdapter(mList, mInstance);
        orderLv.setAdapter(sureOrderAdapter);
        // "buy_now" reads goods_id, item_id and goods_num and loads a single-product preview. Any
        // other value is treated as a cart checkout using cart_ids. initSubmit reads the same flag
        // later to pick its action.
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("buy_now")) {
            goods_id = getIntent().getStringExtra("goods_id");
            item_id = getIntent().getStringExtra("item_id");
            goods_num = getIntent().getStringExtra("goods_num");
            initBuyNowOrder();
        } else {
            cart_ids = getIntent().getStringExtra("cart_ids");
            initBuyBusOrder();
        }
        // Starts the address lookup 1000 ms after the preview request instead of at the same
        // moment. Both requests use the shared ViewUtils loading dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAddressList();
            }
        }, 1000);

    }

    /**
     * Reloads the addresses whenever the activity returns to the front, so addresses added or
     * edited elsewhere show up. The address in use (e.g. just picked) stays while it is listed.
     */
    @Override
    protected void onRestart() {
        getAddressList();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick({R.id.left_back, R.id.choiceAddress_tv, R.id.sure_tv, R.id.address_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // The empty-address prompt and the filled address block both open the chooser with
            // request code 99. onActivityResult acts only on result code 101 for that request.
            case R.id.choiceAddress_tv:  //选择地址
            case R.id.address_ll:
                startActivityForResult(new Intent(mInstance, AddressActivity.class)
                        .putExtra("flag", "SureOrder"), 99);
                break;
            case R.id.sure_tv:
                // addressId stays 0 until getAddressList finds an address or the chooser returns
                // one.
                if (addressId == 0) {
                    ToastUtil.makeToast(mInstance, "请选择收货地址");
                } else {
                    showChoicePayType();
                }
                break;
        }
    }

    /**
     * Loads the cart preview with type "0". On code 1 it stores the total as order_amount, shows
     * it after a yuan sign and appends the returned rows. Any other code shows the server message.
     */
    private void initBuyBusOrder() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("cart_ids", cart_ids);
        map.put("type", "0");
        // The token stored by SPUtils is sent with a "Bearer " prefix, as in every request here
        // except the address list.
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().confirmOrder("Bearer " + SPUtils.getString(mInstance, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    // Retrofit gives a null body for non-2xx replies. The resulting exception
                    // lands in the catch, which only prints it; the loading dialog has already
                    // been cancelled on the line before.
                    String data = response.body().string();
                    Logger.getLogger().e("------" + data);
                    SureOrderBean sureOrderBean = new Gson().fromJson(data, SureOrderBean.class);
                    if (sureOrderBean.getCode() == 1) {
                        order_amount = sureOrderBean.getData().getTotal_amount();
                        moneyTv.setText("￥" + sureOrderBean.getData().getTotal_amount());
                        // addAll appends, so each successful reply adds its rows to whatever is
                        // already listed. initData starts the preview request once per activity
                        // instance.
                        mList.addAll(sureOrderBean.getData().getCartdata());
                        sureOrderAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mInstance, sureOrderBean.getMsg());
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
     * Handles the reply the same way as the cart preview, but describes one product: goods_id and
     * goods_num, spec_key only when item_id is present, and type "9".
     */
    private void initBuyNowOrder() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("goods_num", goods_num);
        // TextUtils.isEmpty is true for both null and "", so a product without a spec sends no
        // spec_key key at all.
        if (!TextUtils.isEmpty(item_id)) {
            map.put("spec_key", item_id);
        }
        map.put("type", "9");
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().confirmOrder("Bearer " + SPUtils.getString(mInstance, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String data = response.body().string();
                    Logger.getLogger().e("------" + data);
                    SureOrderBean sureOrderBean = new Gson().fromJson(data, SureOrderBean.class);
                    if (sureOrderBean.getCode() == 1) {
                        order_amount = sureOrderBean.getData().getTotal_amount();
                        moneyTv.setText("￥" + sureOrderBean.getData().getTotal_amount());
                        mList.addAll(sureOrderBean.getData().getCartdata());
                        sureOrderAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mInstance, sureOrderBean.getMsg());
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
     * Builds a new payment sheet each time the confirm button passes the address check, replacing
     * the dialog field. payType and isClick carry over from any earlier sheet.
     */
    private void showChoicePayType() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_choice_pay_type, null);
        AutoUtils.auto(contentView);
        LinearLayout yue_rl = contentView.findViewById(R.id.yue_rl);
        LinearLayout fanli_rl = contentView.findViewById(R.id.fanli_rl);
        LinearLayout wx_rl = contentView.findViewById(R.id.wx_rl);
        LinearLayout alipay_rl = contentView.findViewById(R.id.alipay_rl);
        ImageView yue_iv = contentView.findViewById(R.id.yue_iv);
        ImageView fanli_iv = contentView.findViewById(R.id.fanli_iv);
        ImageView wx_iv = contentView.findViewById(R.id.wx_iv);
        ImageView alipay_iv = contentView.findViewById(R.id.alipay_iv);
        TextView sure_tv = contentView.findViewById(R.id.sure_tv);
        dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each row sets payType, marks itself with ic_pay_click and resets the other three icons
        // to ic_pay_unclick, so exactly one option looks chosen.
        yue_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 0;
                isClick = true;
                yue_iv.setBackgroundResource(R.drawable.ic_pay_click);
                wx_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                alipay_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                fanli_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
            }
        });
        // payType 3 takes the same password flow as 0, but initPay sends it as type "1".
        fanli_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 3;
                isClick = true;
                yue_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                fanli_iv.setBackgroundResource(R.drawable.ic_pay_click);
                wx_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                alipay_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
            }
        });
        // payType 1 leads to initAliPay after submit, and the WeChat row below sets 2, which leads
        // to initWxPay.
        alipay_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 1;
                isClick = true;
                yue_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                wx_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                alipay_iv.setBackgroundResource(R.drawable.ic_pay_click);
                fanli_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
            }
        });
        wx_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 2;
                isClick = true;
                yue_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                wx_iv.setBackgroundResource(R.drawable.ic_pay_click);
                alipay_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                fanli_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
            }
        });
        // Submitting needs a payment option picked first. The sheet stays open while the order
        // request runs and closes once the order is made.
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClick) {
                    ToastUtil.makeToast(mInstance, "请选择支付方式");
                } else {
                    initSubmit();
                }
            }
        });
        // Sets the sheet to full width and wrap-content height, with x at 0 and y at the display
        // height. It then applies these attributes before show, using the animation style from
        // resources.
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside closes the sheet without creating an order. payType and isClick keep
        // their values.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Creates the order on the server with the chosen address and pay type. A buy_now checkout
     * repeats the product fields used for the preview; the cart branch adds only action "cart".
     */
    private void initSubmit() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("address_id", addressId + "");
        if (flag.equals("buy_now")) {
            map.put("action", "buy_now");
            map.put("goods_id", goods_id);
            map.put("goods_num", goods_num);
            if (!TextUtils.isEmpty(item_id)) {
                map.put("spec_key", item_id);
            }
        } else {
            map.put("action", "cart");
        }
        // Maps payType 0 to 3 to the matching digit string. Any other value would leave pay_type
        // out of the map.
        if (payType == 0) {
            map.put("pay_type", "0");
        } else if (payType == 1) {
            map.put("pay_type", "1");
        } else if (payType == 2) {
            map.put("pay_type", "2");
        } else if (payType == 3) {
            map.put("pay_type", "3");
        }
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().addOrder("Bearer " + SPUtils.getString(mInstance, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    BuyNowBean payBean = new Gson().fromJson(result, BuyNowBean.class);
                    if (payBean.getCode() == 1) {
                        // order_sn must be stored before branching, because initPay, initAliPay
                        // and initWxPay all read it from this field.
                        order_sn = payBean.getData().getOrder_sn();
                        dialog.dismiss();
                        // The password fragment shows the order_amount from this submit reply. The
                        // payment requests themselves send the order_amount field taken from the
                        // preview.
                        if (payType == 0 || payType == 3) {
                            showPayDialog(payBean.getData().getOrder_amount());
                        } else if (payType == 1) {
                            initAliPay();
                        } else if (payType == 2) {
                            initWxPay();
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, payBean.getMsg());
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
     * Passes the amount under "extra_content" with a "¥ " prefix, so "99.00" displays as "¥
     * 99.00". This activity is set as the callback, so the password reaches onInputFinish.
     */
    private void showPayDialog(String money) {
        Bundle extras = new Bundle();
        extras.putString("extra_content", "¥ " + money);
        PayFragment payFragment = new PayFragment();
        payFragment.setArguments(extras);
        payFragment.setPaySuccessCallBack(this);
        payFragment.show(getSupportFragmentManager(), "Pay");

    }

    @Override
    public void onInputFinish(String password) {
        initPay(password);
    }

    /**
     * Pays with the password. It sends order_sn, the preview total, the password and source "0",
     * plus type "0" for payType 0 and "1" for payType 3. Code 1 shows a toast and finishes the
     * activity; any other code shows the server message and leaves the screen open.
     */
    private void initPay(String password) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("order_sn", order_sn);
        map.put("total_amount", order_amount);
        map.put("pay_pwd", password);
        if (payType == 0) {
            map.put("type", "0");
        } else if (payType == 3) {
            map.put("type", "1");
        }
        map.put("source", "0");

        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().userPay("Bearer " +
                SPUtils.getString(mInstance, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Unlike most callbacks here, the loading dialog is cancelled before the try. It
                // therefore closes even when reading or parsing the body throws.
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(result, BaseJson.class);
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

    /**
     * Asks the server for WeChat payment parameters for order_sn and the preview total, and on
     * code 1 passes them to toWXPay. Nothing in this callback finishes the activity; closing after
     * payment goes through onEvent.
     */
    private void initWxPay() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("total_amount", order_amount);
        map.put("order_sn", order_sn);
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().wechatpay("Bearer " +
                SPUtils.getString(mInstance, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    WxBean wxBean = new Gson().fromJson(result, WxBean.class);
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
     * Creates the IWXAPI and registers the app id from the reply, then builds and sends the PayReq
     * on a newly started thread. The runnable reads both api and data, so both must be set before
     * the thread starts.
     */
    private void toWXPay(WxBean.DataBean data) {
        //微信支付
        api = WXAPIFactory.createWXAPI(SureOrderActivity.this, null);
        api.registerApp(data.getAppid());

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = data.getAppid();
                request.partnerId = data.getPartnerid();
                request.prepayId = data.getPrepayid();
                // "Sign=WXPay" is the fixed package value of a WeChat app payment request. The
                // remaining fields are copied from the server reply, with the numeric timestamp
                // converted to a string.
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
     * 支付宝
     */
    private void initAliPay() {
        // Requests the signed Alipay order data for order_sn and the preview total, then hands it
        // to MyALipayUtils with a null third argument. A reply code other than 1 shows no message.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("total_amount", order_amount);
        map.put("order_sn", order_sn);
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().alipay("Bearer " +
                SPUtils.getString(mInstance, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    AlipayBean alipayBean = new Gson().fromJson(result, AlipayBean.class);
                    if (alipayBean.getCode() == 1) {
                        MyALipayUtils myALipayUtils = new MyALipayUtils.ALiPayBuilder()
                                .build();
                        myALipayUtils.toALiPay(mInstance, alipayBean.getData(), null);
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
     * Runs on the main thread. Every String posted to the default bus reaches this method, but
     * only "pay_finish" closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("pay_finish")) {
            finish();
        }
    }

    /**
     * Fetches the saved addresses and shows the one in use, else the first, as the delivery
     * address. An empty list shows the chooser prompt instead.
     */
    public void getAddressList() {
        ViewUtils.createLoadingDialog(mInstance, "加载");
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().addressList(SPUtils.getString(this, "token", ""));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    AddressListBean addressListBean = new Gson().fromJson(result, AddressListBean.class);
                    if (addressListBean.getCode() == 1) {
                        if (addressListBean.getData().size() > 0) {
                            choiceAddressTv.setVisibility(View.GONE);
                            addressLl.setVisibility(View.VISIBLE);
                            // Starts from the first entry, then the loop switches to the entry
                            // whose id equals addressId. With ids [5, 8] and addressId 8, entry 8
                            // is kept; addressId 0, or an id no longer listed, falls back to 5.
                            AddressListBean.DataBean dataBean = addressListBean.getData().get(0);
                            for (AddressListBean.DataBean bean : addressListBean.getData()) {
                                if (bean.getId() == addressId) dataBean = bean;
                            }
                            // Writing the shown entry's id back means the confirm check passes as
                            // soon as any address exists.
                            addressId = dataBean.getId();
                            tvName.setText(dataBean.getName());
                            tvPhone.setText(dataBean.getMobile());
                            tvAddress.setText("收货地址:" + dataBean.getProvince_id_text() + dataBean.getCity_id_text()
                                    + dataBean.getDistrict_id_text() + dataBean.getDetail());
                        } else {
                            choiceAddressTv.setVisibility(View.VISIBLE);
                            addressLl.setVisibility(View.GONE);
                            addressId = 0;
                        }
                    } else {
                        ToastUtil.makeToast(SureOrderActivity.this, addressListBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(SureOrderActivity.this, getString(R.string.onFailure));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 101 for request 99, reading the picked address as a
        // Serializable under "list". Other results leave the shown address and addressId
        // unchanged.
        if (requestCode == 99 && resultCode == 101) {
            choiceAddressTv.setVisibility(View.GONE);
            addressLl.setVisibility(View.VISIBLE);
            AddressListBean.DataBean dataBean = (AddressListBean.DataBean) data.getSerializableExtra("list");
            tvAddress.setText("收货地址:" + dataBean.getProvince_id_text() + dataBean.getCity_id_text()
                    + dataBean.getDistrict_id_text() + dataBean.getDetail());
            tvName.setText(dataBean.getName());
            tvPhone.setText(dataBean.getMobile());
            addressId = dataBean.getId();
        }
    }
}
