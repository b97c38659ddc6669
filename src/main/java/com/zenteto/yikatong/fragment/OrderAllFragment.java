/*
 * Shows one paged list of the user's orders and lets the user pay an order from it. The flag given
 * to the constructor picks which order scene the list asks the server for. initData sets up the
 * pull-to-refresh list, its adapter and the click hooks, then loads the first page through
 * orderList, which appends each response to mList. Pull-down, four EventBus string events and a
 * successful payment each reset offset to zero and clear mList before reloading. A pay click opens
 * PayFragment, and the password it returns drives initPay, which posts the payment for payOrder.
 */
package com.zenteto.yikatong.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.OrderListAdapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.MyOrderBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.paydialog.PayFragment;
import com.zenteto.yikatong.view.paydialog.PayPwdView;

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
 * Silences the lint check on fragments whose constructor takes arguments, because this one takes
 * the flag.
 */
@SuppressLint("ValidFragment")
public class OrderAllFragment extends BaseFragment implements PayPwdView.InputCallBack {
    @BindView(R.id.all_lv)
    PullToRefreshListView allLv;
    @BindView(R.id.status_tv)
    TextView status_tv;

    /**
     * The adapter is built on this same list instance, so every change to it must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<MyOrderBean.DataBean> mList = new ArrayList<>();
    private OrderListAdapter orderAllAdapter;
    private PayFragment fragment;
    private MyOrderBean.DataBean payOrder;
    /**
     * offset is the index of the first order in the next request and grows by limit on each
     * pull-up: 0, then 20, then 40.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * flag picks the scene in orderList. orderPayType and payPos are set by the pay click and read
     * later by initPayDialog and initPay.
     */
    private String flag, orderPayType, payPos;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_order_all;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public OrderAllFragment(String flag) {
        this.flag = flag;
    }

    private void initData() {
        // This registration is paired with the unregister in onDestroy, and it lets upDateData
        // receive events.
        EventBus.getDefault().register(this);
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        allLv.setMode(PullToRefreshBase.Mode.BOTH);
        orderAllAdapter = new OrderListAdapter(mList, mActivity);
        allLv.setAdapter(orderAllAdapter);
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        orderList();
        allLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops all loaded pages and asks again from offset 0. The adapter is
                // told first so the old rows vanish while the request runs.
                offset = 0;
                mList.clear();
                orderAllAdapter.notifyDataSetChanged();
                orderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After the first page the next request starts at 20, so it asks for orders 20 to
                // 39.
                offset = offset + limit;
                orderList();
            }
        });
        orderAllAdapter.setOnClickInterface(new OrderListAdapter.OnClickInterface() {
            @Override
            public void onItemClick(int payType, int position) {
                // Type and position are stored as strings. The order at that position is kept when
                // the pay dialog opens, so a refresh before the password arrives does not change
                // which order is paid.
                orderPayType = payType + "";
                payPos = position + "";
                initPayDialog();

            }
        });
    }

    /**
     * Sends offset and limit as strings. Flags "0" to "3" send the same digit as scene, flag "4"
     * sends scene "6", and any other flag sends no scene. Results are appended rather than
     * replaced, so a fresh load needs mList cleared first.
     */
    private void orderList() {
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        if (flag.equals("0")) {
            map.put("scene", "0");
        } else if (flag.equals("1")) {
            map.put("scene", "1");
        } else if (flag.equals("2")) {
            map.put("scene", "2");
        } else if (flag.equals("3")) {
            map.put("scene", "3");
        } else if (flag.equals("4")) {
            map.put("scene", "6");
        }
        ApiManager.getInstence().getDailyService().order_index("Bearer " + SPUtils.getString(mActivity, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The loading dialog and the refresh spinner close before parsing, so they
                    // also close when parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    allLv.onRefreshComplete();
                    String string = response.body().string();
                    Logger.getLogger().e("-------" + string);
                    MyOrderBean myOrderBean = new Gson().fromJson(string, MyOrderBean.class);
                    // Code 1 counts as success. status_tv shows when the list is still empty, on
                    // any other code, and on any exception, even if earlier pages are on screen.
                    if (myOrderBean.getCode() == 1) {
                        mList.addAll(myOrderBean.getData());
                        if (mList.size() > 0) {
                            status_tv.setVisibility(View.GONE);
                        } else {
                            status_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        status_tv.setVisibility(View.VISIBLE);
                    }
                    orderAllAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    status_tv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                allLv.onRefreshComplete();
                status_tv.setVisibility(View.VISIBLE);
                // A failed pull-up page is asked for again on the next pull-up.
                if (offset > 0) {
                    offset -= limit;
                }
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));
            }
        });
    }

    /**
     * Runs on the main thread. Only these four strings trigger a reload from offset 0, and any
     * other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateData(String event) {
        if (event.equals("cancel") || event.equals("del") || event.equals("Receive") || event.equals("pay_finish")) {
            ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
            offset = 0;
            mList.clear();
            orderAllAdapter.notifyDataSetChanged();
            orderList();
        }
    }

    //支付
    private void initPayDialog() {
        Bundle bundle = new Bundle();
        // payPos is parsed back to an int index into mList to find the order being paid.
        payOrder = mList.get(Integer.parseInt(payPos));
        // The dialog receives the order amount with a yen sign in front, for example "¥ 12.50".
        bundle.putString("extra_content", "¥ " + payOrder.getOrder_amount());
        fragment = new PayFragment();
        fragment.setArguments(bundle);
        // Passing this fragment as the callback routes the entered password to onInputFinish.
        fragment.setPaySuccessCallBack(this);
        fragment.show(getFragmentManager(), "Pay");
    }

    @Override
    public void onInputFinish(String password) {
        // Payment starts before the dialog is dismissed. Both steps use the order kept when the
        // dialog opened.
        initPay(password);
        fragment.dismiss();
    }

    private void initPay(String password) {
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("order_sn", payOrder.getOrder_sn());
        map.put("total_amount", payOrder.getOrder_amount());
        map.put("pay_pwd", password);
        // A payType of 0 sends type "0" and a payType of 3 sends type "1". Any other payType
        // leaves type out of the request.
        if (orderPayType.equals("0")) {
            map.put("type", "0");
        } else if (orderPayType.equals("3")) {
            map.put("type", "1");
        }
        map.put("source", "0");
        ApiManager.getInstence().getDailyService().userPay("Bearer " + SPUtils.getString(mActivity, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
                    // Code 1 reloads the list from the first page so the paid order shows its new
                    // state. Any other code shows the server's msg.
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mActivity, "支付成功");
                        offset = 0;
                        mList.clear();
                        orderAllAdapter.notifyDataSetChanged();
                        orderList();
                    } else {
                        ToastUtil.makeToast(mActivity, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));
            }
        });
    }
}
