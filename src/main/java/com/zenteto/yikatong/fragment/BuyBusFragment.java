/*
 * Shows the shopping cart as a ListView of groups, where each DataBean holds a cartlist of items
 * whose selected field is 1 when chosen. The cart is fetched from cart_index on every resume and
 * whenever the fragment is shown again, replacing mList. Tapping select-all marks every item
 * locally and sends all item ids to changeSelect; statistics then sums price times goods_num over
 * the selected items into money_tv. js_tv collects selected ids into a comma list and, depending
 * on its current label, opens SureOrderActivity or calls cart_del and reloads. MessageEvents
 * posted on EventBus make it recompute the total and, for message "1", resync the select-all box.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.SureOrderActivity;
import com.zenteto.yikatong.adapter.BuyBusAdapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.CartListBean;
import com.zenteto.yikatong.bean.MessageEvent;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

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
 * Cart screen with two modes, toggled by right_icon_ll: settle (isManageMode false) and delete
 * (isManageMode true). The js_tv label decides which action a tap runs.
 */
public class BuyBusFragment extends BaseFragment {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.bus_lv)
    ListView busLv;
    @BindView(R.id.allSelect_ck)
    CheckBox allSelectCk;
    @BindView(R.id.hj_tv)
    TextView hjTv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.js_tv)
    TextView jsTv;
    @BindView(R.id.left_back)
    LinearLayout leftBack;
    @BindView(R.id.right_tv)
    TextView rightTv;

    private BuyBusAdapter buyBusAdapter;
    private List<CartListBean.DataBean> mList = new ArrayList<>();
    /**
     * Count of selected item lines, recomputed from zero by statistics.
     */
    private int totalCount;
    /**
     * Sum of price times goods_num over selected items, recomputed from zero by statistics.
     */
    private double totalPrice;
    /**
     * Tracks the mode for right_icon_ll; js_tv decides its action from its label text, not from
     * this flag.
     */
    private boolean isManageMode = false;
    /**
     * Built with a leading comma, for example ",5,8"; callers strip the first character.
     */
    private String selectedIds = "";

    public void onResume() {
        super.onResume();
        // Reloads the cart on each resume so changes made on other screens show up.
        initCartData();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide do not get onResume, so the cart also reloads when it
        // becomes visible.
        if (!hidden) {
            initCartData();
        }
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        leftBack.setVisibility(View.INVISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(getString(R.string.manage));
        titleTv.setText("购物车");
        // Registered once here, unregistered in onDestroy. onMessageEvent is delivered on the main
        // thread.
        EventBus.getDefault().register(this);
        buyBusAdapter = new BuyBusAdapter(mList, mActivity);
        busLv.setAdapter(buyBusAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_panda_mall;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.js_tv, R.id.right_icon_ll, R.id.allSelect_ck})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.js_tv:
                // Rebuilt on each tap, so selections from earlier taps are not carried over.
                selectedIds = "";
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mList.get(i).getCartlist().size(); j++) {
                        if (mList.get(i).getCartlist().get(j).getSelected() == 1) {
                            // For items with ids 5 and 8 selected, this yields ",5,8".
                            selectedIds = selectedIds + "," + mList.get(i).getCartlist().get(j).getId();
                        }
                    }
                }
                // The mode is chosen by comparing the label with R.string.js; any other text takes
                // the delete branch.
                if (jsTv.getText().toString().equals(getString(R.string.js))) {
                    // 跳转结算界面
                    if (selectedIds.length() > 0) {
                        // substring(1) drops the leading comma: ",5,8" becomes "5,8".
                        String cartIds = selectedIds.substring(1, selectedIds.length());
                        startActivity(new Intent(mActivity, SureOrderActivity.class).putExtra("cart_ids", cartIds).putExtra("flag", "buy_bus"));
                    } else {
                        ToastUtil.makeToast(mActivity, "请选择要购买的商品！");
                    }
                } else {
                    // 删除
                    if (selectedIds.length() > 0) {
                        String cartIds = selectedIds.substring(1, selectedIds.length());
                        initCartDel(cartIds);
                    } else {
                        ToastUtil.makeToast(mActivity, "请选择要删除的商品！");
                    }
                }

                break;
            case R.id.right_icon_ll:
                if (!isManageMode) {
                    isManageMode = true;
                    rightTv.setText(getString(R.string.completed));
                    jsTv.setText(getString(R.string.delete));
                    hjTv.setVisibility(View.INVISIBLE);
                    moneyTv.setVisibility(View.INVISIBLE);
                } else {
                    isManageMode = false;
                    rightTv.setText(getString(R.string.manage));
                    jsTv.setText(getString(R.string.js));
                    hjTv.setVisibility(View.VISIBLE);
                    moneyTv.setVisibility(View.VISIBLE);
                    // The select-all box is cleared here only when the cart is empty.
                    if (mList.size() == 0) {
                        allSelectCk.setChecked(false);
                    }

                }

                break;
            case R.id.allSelect_ck:
                // Guards the empty cart, where initchangeSelect would have no ids to join.
                if (mList.size() == 0) {
                    return;
                }
                if (allSelectCk.isChecked()) {
                    for (int i = 0; i < mList.size(); i++) {
                        for (int j = 0; j < mList.get(i).getCartlist().size(); j++) {
                            // 点击全选
                            mList.get(i).getCartlist().get(j).setSelected(1);
                        }
                    }
                    // Local selection changes before the request; if the request fails, it stays
                    // as set here, and only a successful reply refreshes the total.
                    initchangeSelect(1);
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        for (int j = 0; j < mList.get(i).getCartlist().size(); j++) {
                            // 取消全选
                            mList.get(i).getCartlist().get(j).setSelected(0);
                        }
                    }
                    initchangeSelect(0);
                }

                // Redraws the item checkboxes right away, without waiting for the server.
                buyBusAdapter.notifyDataSetChanged();

                break;


        }
    }

    /**
     * Sends every item id in the cart, not just changed ones, with a single selected value (1 or
     * 0), then recomputes the total on success.
     */
    private void initchangeSelect(int selected) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getCartlist().size(); j++) {
                // Each id gets a trailing comma, so ids 3 and 7 build "3,7,".
                buffer.append(mList.get(i).getCartlist().get(j).getId() + ",");
            }
        }
        // Trims the trailing comma: "3,7," becomes "3,7". An empty buffer would make the end index
        // -1.
        String id = buffer.substring(0, buffer.length() - 1);
        Map<String, String> map = new HashMap<>();
        map.put("ids", id);
        map.put("selected", selected + "");
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        ApiManager.getInstence().getDailyService().changeSelect("Bearer " + SPUtils.getString(mActivity, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closed inside the try so the dialog goes away before parsing can throw.
                    ViewUtils.cancelLoadingDialog();
                    String str = response.body().string();
                    Logger.getLogger().e("--------" + str);
                    BaseJson jsonBase = new Gson().fromJson(str, BaseJson.class);
                    if (jsonBase.getCode() == 1) {
                        statistics();
                    } else {
                        ToastUtil.makeToast(mActivity, jsonBase.getMsg());
                    }
                } catch (Exception e) {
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

    private void initCartDel(String id) {
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        ApiManager.getInstence().getDailyService().cart_del("Bearer " + SPUtils.getString(mActivity, "token", ""), id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String str = response.body().string();
                    Logger.getLogger().e("------" + str);
                    BaseJson jsonBase = new Gson().fromJson(str, BaseJson.class);
                    if (jsonBase.getCode() == 1) {
                        ToastUtil.makeToast(mActivity, "删除成功");
                        // After a delete the screen returns to settle mode; the next js_tv tap
                        // settles only if this literal equals getString(R.string.js).
                        isManageMode = false;
                        rightTv.setText("管理");
                        jsTv.setText("结算");
                        hjTv.setVisibility(View.VISIBLE);
                        moneyTv.setVisibility(View.VISIBLE);
                        // Refetches so deleted items leave the list and the total is recomputed.
                        initCartData();
                    } else {
                        ToastUtil.makeToast(mActivity, jsonBase.getMsg());
                    }
                } catch (Exception e) {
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

    private void initCartData() {
        // Cleared before the request, so the list stays empty while loading and after a failed
        // request.
        mList.clear();
        buyBusAdapter.notifyDataSetChanged();
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        ApiManager.getInstence().getDailyService().cart_index("Bearer " + SPUtils.getString(mActivity, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String str = response.body().string();
                    Logger.getLogger().e("5555555—" + str);

                    CartListBean cartListBean = new Gson().fromJson(str, CartListBean.class);
                    if (cartListBean.getCode() == 1) {
                        mList.addAll(cartListBean.getData());
                        buyBusAdapter.notifyDataSetChanged();
                        // The select-all box mirrors the server's selection state after each load.
                        if (isAllCheck()) {
                            allSelectCk.setChecked(true);
                        } else {
                            allSelectCk.setChecked(false);
                        }
                        statistics();
                    }
                } catch (Exception e) {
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

    /**
     * Returns false at the first item whose selected is not 1. It returns true only for a
     * non-empty mList, including one whose groups all have empty cartlists.
     */
    private boolean isAllCheck() {
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getCartlist().size(); j++) {
                if (mList.get(i).getCartlist().get(j).getSelected() != 1) {
                    return false;
                }
            }

        }
        return mList.size() != 0;
    }

    /**
     * Example: one selected item with price "12.5" and goods_num 2 gives totalCount 1 and
     * totalPrice 25.0. price must parse as a double, or parseDouble throws.
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0;
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getCartlist().size(); j++) {
                CartListBean.DataBean.CartlistBean shoppingCart = mList.get(i).getCartlist().get(j);
                if (shoppingCart.getSelected() == 1) {
                    totalCount += 1;
                    totalPrice += Double.parseDouble(shoppingCart.getPrice()) * shoppingCart.getGoods_num();
                }
            }
        }
        // Plain double concatenation, so 25.0 shows as "￥25.0", with no fixed number of decimals.
        moneyTv.setText("￥" + totalPrice);
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Every event recomputes the
     * total; only message "1" also resyncs select-all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        statistics();
        if (messageEvent.getMessage().equals("1")) {
            if (isAllCheck()) {
                allSelectCk.setChecked(true);
            } else {
                allSelectCk.setChecked(false);
            }
        }

    }


}
