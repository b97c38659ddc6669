/*
 * Shows contact details fetched from the server. initData sets up the status bar and title, opens
 * a loading dialog and, one second later, calls getCustomerService, which enqueues an asynchronous
 * request. On a response the body is parsed with Gson into CustomerServiceBean: code 1 fills the
 * QQ, WeChat and phone TextViews, and any other code shows the server's message as a toast. A
 * network failure closes the dialog and shows a generic failure toast.
 */
package com.zenteto.yikatong.activity;

import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.CustomerServiceBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerServiceActivity extends BaseActivity {
    @BindView(R.id.customer_service_phone)
    TextView customerServicePhone;
    @BindView(R.id.customer_service_qq)
    TextView customerServiceQq;
    @BindView(R.id.customer_service_wx)
    TextView customerServiceWx;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("客服");
        ViewUtils.createLoadingDialog(mInstance, "加载");
        // The fetch is posted to a Handler and runs after a 1000 ms delay, so the loading dialog
        // opened above stays up for at least that long before the request even starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCustomerService();
            }
        }, 1000);
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    private void getCustomerService() {
        ApiManager.getInstence().getDailyService().getCustomerService().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed before the body is read, so it goes away even when
                    // reading or parsing throws and the catch below only prints the stack trace.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    CustomerServiceBean customerServiceBean = new Gson().fromJson(string, CustomerServiceBean.class);
                    if (customerServiceBean.getCode() == 1) {
                        customerServiceQq.setText(customerServiceBean.getData().getQq());
                        customerServiceWx.setText(customerServiceBean.getData().getWechat());
                        // Appending "" passes setText a CharSequence whatever type getMobile
                        // returns; if it returned a number, setText(int) would otherwise read it
                        // as a resource id.
                        customerServicePhone.setText(customerServiceBean.getData().getMobile() + "");
                    } else {
                        ToastUtil.makeToast(mInstance, customerServiceBean.getMsg());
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
