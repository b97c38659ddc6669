/*
 * Confirms and pays for a bargain order identified by the "bargain_launch_id" intent extra.
 * initData loads the order summary through confirmOrder, and onResume loads the address list while
 * no address id is known. The submit button, once an address is set, opens a bottom sheet of four
 * payment rows. initSubmit then creates the order and either asks for a payment password for
 * userPay (payType 0 or 3) or fetches Alipay or WeChat parameters for those SDKs. addressId,
 * order_sn, order_amount, payType and isClick carry state between these asynchronous steps. The
 * activity finishes after a successful password payment or when a "pay_finish" string arrives on
 * the default EventBus.
 */
package com.zenteto.yikatong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.AddressListBean;
import com.zenteto.yikatong.bean.AlipayBean;
import com.zenteto.yikatong.bean.BargainSureOrderBean;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.BuyNowBean;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PayPwdView.InputCallBack so that PayFragment can hand the typed payment password back
 * through onInputFinish.
 */
public class BargainSureOrderActivity extends BaseActivity implements PayPwdView.InputCallBack  {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.choiceAddress_tv)
    TextView choiceAddressTv;
    @BindView(R.id.address_ll)
    LinearLayout addressLl;
    @BindView(R.id.shopName_tv)
    TextView shopNameTv;
    @BindView(R.id.tv_commodity_name)
    TextView tvCommodityName;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.hj_tv)
    TextView hjTv;
    @BindView(R.id.iv_show_pic)
    ImageView ivShowPic;
    @BindView(R.id.tv_fabric)
    TextView tvFabric;
    /**
     * Id of the chosen delivery address; 0 means none yet, which makes onResume reload the list
     * and makes the submit button refuse to continue.
     */
    private int addressId;
    private String bargain_launch_id;
    /**
     * Order number returned by launch_addOrder in initSubmit; every payment request sends it, so
     * it is null until an order has been created.
     */
    private String order_sn;
    /**
     * Total taken from confirmOrder in initOrder and sent as total_amount by initPay, initWxPay
     * and initAliPay.
     */
    private String order_amount;
    /**
     * Chosen payment method: 0 for the yue_rl row, 3 for fanli_rl, 1 for alipay_rl and 2 for
     * wx_rl; it starts at 0.
     */
    private int payType;
    /**
     * Set to true by the first tap on any payment row and never reset, so a reopened sheet accepts
     * the earlier choice without a new tap.
     */
    private boolean isClick = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_bargain_sure_order;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        // Registered here and unregistered in onDestroy so that onEvent can receive the
        // "pay_finish" string.
        EventBus.getDefault().register(this);
        titleTv.setText(getString(R.string.sure_order));
        // initOrder sends this id to confirmOrder, so it has to be read before that call.
        bargain_launch_id = getIntent().getStringExtra("bargain_launch_id");
        initOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until an address is chosen, each resume loads the list and shows its first entry; an
        // address picked in AddressActivity is kept.
        if (addressId == 0) {
            getAddressList();
        }
    }

    @OnClick({R.id.left_back, R.id.choiceAddress_tv,R.id.address_ll,R.id.sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.choiceAddress_tv: case R.id.address_ll:
                // Request code 99 pairs with the check in onActivityResult, which only accepts
                // result code 101 from AddressActivity.
                startActivityForResult(new Intent(mInstance, AddressActivity.class).putExtra("flag", "SureOrder"), 99);
                break;
            case R.id.sure_tv:
                // addressId is still 0 when the list came back empty or has not loaded yet, so a
                // toast asks for an address instead of opening the payment sheet.
                if (addressId==0) {
                    ToastUtil.makeToast(mInstance,"请选择收货地址");
                }else {
                    showChoicePayType();
                }
                break;
        }
    }

    /**
     * Builds a new bottom sheet on each call. Each row listener stores its code in payType, sets
     * isClick and marks only its own icon with ic_pay_click, so the icons mirror the last row
     * tapped in this sheet.
     */
    private void showChoicePayType() {
        View inflate = getLayoutInflater().inflate(R.layout.layout_choice_pay_type, null);
        AutoUtils.auto(inflate);
        LinearLayout yue_rl = inflate.findViewById(R.id.yue_rl);
        LinearLayout fanli_rl = inflate.findViewById(R.id.fanli_rl);
        LinearLayout wx_rl = inflate.findViewById(R.id.wx_rl);
        LinearLayout alipay_rl = inflate.findViewById(R.id.alipay_rl);
        ImageView yue_iv = inflate.findViewById(R.id.yue_iv);
        ImageView fanli_iv = inflate.findViewById(R.id.fanli_iv);
        ImageView wx_iv = inflate.findViewById(R.id.wx_iv);
        ImageView alipay_iv = inflate.findViewById(R.id.alipay_iv);
        TextView sure_tv = inflate.findViewById(R.id.sure_tv);
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        yue_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                isClick = true;
                yue_iv.setBackgroundResource(R.drawable.ic_pay_click);
                wx_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                alipay_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                fanli_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
            }
        });
        fanli_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                isClick = true;
                yue_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                fanli_iv.setBackgroundResource(R.drawable.ic_pay_click);
                wx_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                alipay_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
            }
        });
        alipay_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                payType = 2;
                isClick = true;
                yue_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                wx_iv.setBackgroundResource(R.drawable.ic_pay_click);
                alipay_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
                fanli_iv.setBackgroundResource(R.drawable.ic_pay_unclick);
            }
        });
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is submitted until a row has been tapped. The dialog closes when the
                // order is submitted.
                if (isClick==false){
                    ToastUtil.makeToast(mInstance,"请选择支付方式");
                }else {
                    dialog.dismiss();
                    initSubmit();
                }
            }
        });
        // y is set to the full display height and width to MATCH_PARENT, so the sheet sits along
        // the bottom edge across the whole screen and enters with the DialogFragmentAnimation
        // style.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Tapping outside closes the sheet without submitting; payType and isClick keep whatever
        // was chosen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Creates the order on the server from bargain_launch_id and address_id. On code 1 it keeps
     * order_sn, then branches on payType. The password dialog shows the amount from
     * this response, while the payment calls send order_amount from confirmOrder.
     */
    private void initSubmit() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("bargain_launch_id", bargain_launch_id);
        // addressId is non-zero here because the submit button checks it before the sheet can call
        // this method.
        map.put("address_id", addressId + "");
        // The saved token goes in a Bearer header; an empty string is used when none is stored.
        ApiManager.getInstence().getDailyService().launch_addOrder("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The loading dialog is closed before the body is read, so it also closes when
                    // reading or parsing throws and the catch block only prints the trace.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    BuyNowBean buyNowBean = new Gson().fromJson(string, BuyNowBean.class);
                    if (buyNowBean.getCode() == 1) {
                        order_sn = buyNowBean.getData().getOrder_sn();
                        // payType 0 and 3 pay from an in-app account and need the password dialog;
                        // 1 and 2 go straight to the Alipay or WeChat request.
                        if (payType == 0||payType==3) {
                            showPayDialog(buyNowBean.getData().getOrder_amount());
                        }else if (payType==1){
                            initAliPay();
                        }else if (payType==2){
                            initWxPay();
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, buyNowBean.getMsg());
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
     * Opens PayFragment with the amount under the "extra_content" key, for example "¥ 9.90" for
     * 9.90, and with this activity as its callback, so the entered password returns through
     * onInputFinish.
     */
    private void showPayDialog(String order_amount) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_content", "¥ " + order_amount);
        PayFragment dialog = new PayFragment();
        dialog.setArguments(bundle);
        dialog.setPaySuccessCallBack(this);
        dialog.show(getSupportFragmentManager(), "Pay");
    }

    /**
     * Loads the order summary for bargain_launch_id and fills the goods section. Only the first
     * store and its first cart item are shown. If either list is empty those views keep their
     * layout text, and a code other than 1 leaves the page unfilled without a toast.
     */
    private void initOrder() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().confirmOrder("Bearer " + SPUtils.getString(mInstance, "token", ""), bargain_launch_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    BargainSureOrderBean bargainSureOrderBean = new Gson().fromJson(string, BargainSureOrderBean.class);
                    if (bargainSureOrderBean.getCode() == 1) {
                        // Kept for the later payment requests, which send it as total_amount.
                        order_amount = bargainSureOrderBean.getData().getTotal_amount();
                        moneyTv.setText("￥" + bargainSureOrderBean.getData().getTotal_amount());
                        if (bargainSureOrderBean.getData().getCartdata().size() > 0) {
                            shopNameTv.setText(bargainSureOrderBean.getData().getCartdata().get(0).getStoreinfo().getName());
                            if (bargainSureOrderBean.getData().getCartdata().get(0).getCartlist().size() > 0) {
                                tvCommodityName.setText(bargainSureOrderBean.getData().getCartdata().get(0).getCartlist().get(0).getGoods_name());
                                // The price row shows the order total rather than a per-item
                                // price, and the quantity row shows total_goods_num, for example
                                // "×1".
                                priceTv.setText("￥" + bargainSureOrderBean.getData().getTotal_amount());
                                numTv.setText("×" + bargainSureOrderBean.getData().getTotal_goods_num());
                            }
                        }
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
     * Fetches the saved addresses and, when there is at least one, fills the address block from
     * the first entry and sets addressId from it. An empty list shows the choose-address prompt
     * instead and leaves addressId at 0, so the next onResume asks again.
     */
    public void getAddressList() {
        ViewUtils.createLoadingDialog(mInstance, "加载");
        Call<ResponseBody> addressList = ApiManager.getInstence().getDailyService().addressList(SPUtils.getString(this, "token", ""));
        addressList.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed before the try block, so it closes even when the body is
                // null and reading it throws.
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    AddressListBean addressListBean = new Gson().fromJson(string, AddressListBean.class);
                    if (addressListBean.getCode() == 1) {
                        if (addressListBean.getData().size() > 0) {
                            choiceAddressTv.setVisibility(View.GONE);
                            addressLl.setVisibility(View.VISIBLE);
                            AddressListBean.DataBean address = addressListBean.getData().get(0);
                            addressId = address.getId();
                            tvName.setText(address.getName());
                            tvPhone.setText(address.getMobile());
                            tvAddress.setText("收货地址:" + address.getProvince_id_text() +address.getCity_id_text()  +address.getDistrict_id_text()+address.getDetail());
                        } else {
                            choiceAddressTv.setVisibility(View.VISIBLE);
                            addressLl.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, addressListBean.getMsg());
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
        // Pairs with the register call in initData so the bus stops delivering events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(String code) {
        //收到消息后执行任务
        if (code.equals("pay_finish")){
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 for request 99 is handled. It carries the chosen address under "list" as
        // a serializable DataBean, which replaces the displayed address and addressId, so onResume
        // no longer reloads the list.
        if (requestCode == 99 && resultCode == 101) {
            choiceAddressTv.setVisibility(View.GONE);
            addressLl.setVisibility(View.VISIBLE);
            AddressListBean.DataBean addressListBean = (AddressListBean.DataBean) data.getSerializableExtra("list");
            tvAddress.setText("收货地址:" + addressListBean.getProvince_id_text() +addressListBean.getCity_id_text()  +addressListBean.getDistrict_id_text()+addressListBean.getDetail());
            tvName.setText(addressListBean.getName());
            tvPhone.setText(addressListBean.getMobile());
            addressId =addressListBean.getId();
        }
    }
    /**
     * Called with the typed password by the PayFragment that showPayDialog opens.
     */
    @Override
    public void onInputFinish(String password) {
        initPay(password);
    }
    /**
     * Pays order_sn from an in-app account with the entered password. initSubmit opens the
     * password dialog only for payType 0 or 3, which are sent as type "0" and type "1". On code 1
     * it shows a success toast and closes the activity; otherwise it shows the server message.
     */
    private void initPay(String password) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("order_sn", order_sn);
        map.put("total_amount", order_amount);
        map.put("pay_pwd", password);
        if (payType==0) {
            map.put("type", "0");
        }else if (payType==3){
            map.put("type", "1");
        }
        // source is fixed at "0" for every payment sent from this screen.
        map.put("source", "0");
        ApiManager.getInstence().getDailyService().userPay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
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
     * Asks the server for signed WeChat pay parameters for order_sn and passes them to toWXPay on
     * code 1.
     */
    private void initWxPay() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        // The amount comes from confirmOrder and the order number from initSubmit, so both earlier
        // requests must have succeeded.
        map.put("total_amount", order_amount);
        map.put("order_sn", order_sn);
        ApiManager.getInstence().getDailyService().wechatpay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("-----" + string);
                    WxBean wxBean = new Gson().fromJson(string, WxBean.class);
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
     * Registers the app id returned by the server with the WeChat SDK and sends a PayReq built
     * from the signed fields, with packageValue fixed to "Sign=WXPay" and the numeric timestamp
     * turned into a string. The request is sent from a new thread, and this method does not wait
     * for or read any result.
     */
    private void toWXPay(WxBean.DataBean data) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(data.getAppid());
        Runnable payRunnable = new Runnable() {  //这里注意要放在子线程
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
                msgApi.sendReq(request);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Requests an Alipay order string for order_sn and order_amount and, on code 1, passes it to
     * MyALipayUtils with a null third argument. Any other code only closes the loading dialog,
     * with no toast.
     */
    private void initAliPay() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("total_amount", order_amount);
        map.put("order_sn", order_sn);
        ApiManager.getInstence().getDailyService().alipay("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("-----"+string);
                    AlipayBean alipayBean = new Gson().fromJson(string, AlipayBean.class);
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
}
