/*
 * Each store row shows the store name and rebuilds its goods rows from scratch on every bind,
 * wiring a select checkbox and minus and plus buttons to each item. These clicks never change the
 * item directly. They build a request and pass it to send, which writes the new selected flag or
 * count into the item only after the server answers with code 1, then posts a MessageEvent and
 * redraws. Both actions share the same send path and are told apart by which of selected and num
 * is -1.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.CartListBean;
import com.zenteto.yikatong.bean.MessageEvent;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购物车：每行一个店铺及其商品；勾选商品、加减数量先交给服务器，成功后改本地数据并发MessageEvent
 * （勾选发"1"，数量发"num"）。
 */
public class BuyBusAdapter extends BaseAdapter {

    private List<CartListBean.DataBean> mList;
    private Activity mContext;

    public BuyBusAdapter(List<CartListBean.DataBean> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_store, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.cart_store_tv)).setText(mList.get(position).getStoreinfo().getName());
        LinearLayout box = convertView.findViewById(R.id.cart_goods_ll);
        // Rows are recycled, so goods views left from the store previously shown here are cleared
        // before the current store's items are added.
        box.removeAllViews();
        for (final CartListBean.DataBean.CartlistBean item : mList.get(position).getCartlist()) {
            View row = LayoutInflater.from(mContext).inflate(R.layout.cart_item_cart, box, false);
            ((TextView) row.findViewById(R.id.cart_goods_name)).setText(item.getGoods_name());
            ((TextView) row.findViewById(R.id.cart_goods_price)).setText("￥" + item.getPrice());
            ((TextView) row.findViewById(R.id.cart_goods_num)).setText(String.valueOf(item.getGoods_num()));
            Glide.with(mContext).load(Constants.IP1 + item.getCover()).into((ImageView) row.findViewById(R.id.cart_goods_iv));
            CheckBox checkBox = row.findViewById(R.id.cart_select_cb);
            checkBox.setChecked(item.getSelected() == 1);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between 0 and 1: a selected of 1 becomes 0, and 0 becomes 1.
                    int selected = 1 - item.getSelected();
                    Map<String, String> map = new HashMap<>();
                    map.put("ids", item.getId() + "");
                    map.put("selected", selected + "");
                    // num is -1 so that send treats this as a selection change.
                    send(ApiManager.getInstence().getDailyService().changeSelect(token(), map), item, selected, -1);
                }
            });
            row.findViewById(R.id.cart_minus_tv).setOnClickListener(new NumClick(item, -1));
            row.findViewById(R.id.cart_plus_tv).setOnClickListener(new NumClick(item, 1));
            box.addView(row);
        }
        return convertView;
    }

    private String token() {
        return "Bearer " + SPUtils.getString(mContext, "token", "");
    }

    /**
     * One listener per button. step is -1 for minus and 1 for plus, and the captured item makes
     * the click act on that goods row.
     */
    private class NumClick implements View.OnClickListener {
        private final CartListBean.DataBean.CartlistBean item;
        private final int step;

        NumClick(CartListBean.DataBean.CartlistBean item, int step) {
            this.item = item;
            this.step = step;
        }

        @Override
        public void onClick(View v) {
            int num = item.getGoods_num() + step;
            // The count never goes below 1. With goods_num 1, minus gives 0 and returns without
            // sending a request.
            if (num < 1) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("id", item.getId() + "");
            map.put("goods_num", num + "");
            // selected is -1 so that send stores the new count instead.
            send(ApiManager.getInstence().getDailyService().changeNum(token(), map), item, -1, num);
        }
    }

    /** 服务器同意后把selected或数量（不变的传-1）写进item并通知购物车页 */
    private void send(Call<ResponseBody> call, final CartListBean.DataBean.CartlistBean item, final int selected, final int num) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BaseJson bean = new Gson().fromJson(response.body().string(), BaseJson.class);
                    if (bean.getCode() == 1) {
                        // selected >= 0 marks a selection change; otherwise num holds the new
                        // count. A minus from 3 to 2 stores goods_num 2 and posts "num".
                        if (selected >= 0) {
                            item.setSelected(selected);
                        } else {
                            item.setGoods_num(num);
                        }
                        EventBus.getDefault().post(new MessageEvent(selected >= 0 ? "1" : "num"));
                    } else {
                        ToastUtil.makeToast(mContext, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws after any reply. On a non-1 code, the checkbox the user just toggled
                // snaps back to the item's stored state.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Redraws here too, so the checkbox falls back to the unchanged item state.
                notifyDataSetChanged();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }
}
