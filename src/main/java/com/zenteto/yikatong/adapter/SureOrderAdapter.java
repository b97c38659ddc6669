/*
 * Builds the order confirmation list, where each row is one store with its name and a vertical box
 * holding its cart goods. The static addGoods helper inflates and fills one goods row.
 * OrderListAdapter calls it too, so both screens share the goods row layout and text format.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.SureOrderBean;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 确认订单的商品：每行一个店铺，下面列出它的商品。
 */
public class SureOrderAdapter extends BaseAdapter {

    private List<SureOrderBean.DataBean.CartdataBean> mList;
    private Activity mContext;

    public SureOrderAdapter(List<SureOrderBean.DataBean.CartdataBean> mList, Activity mContext) {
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
        SureOrderBean.DataBean.CartdataBean store = mList.get(position);
        ((TextView) convertView.findViewById(R.id.cart_store_tv)).setText(store.getStoreinfo().getName());
        LinearLayout box = convertView.findViewById(R.id.cart_goods_ll);
        // Recycled rows still hold the previous store's goods, so the box is emptied before it is
        // refilled.
        box.removeAllViews();
        for (SureOrderBean.DataBean.CartdataBean.CartlistBean goods : store.getCartlist()) {
            addGoods(mContext, box, goods.getGoods_name(), goods.getCover(), goods.getPrice(), goods.getGoods_num());
        }
        return convertView;
    }

    /** 往box里加一行商品：图、名称、单价、数量 */
    static void addGoods(Activity context, LinearLayout box, String name, String cover, String price, int num) {
        // Inflated against box without attaching, so the row gets box's layout parameters before
        // it is added below. Its texts read, for example, "￥9.90" and "x2" for price "9.90" and
        // num 2.
        View row = LayoutInflater.from(context).inflate(R.layout.cart_item_goods, box, false);
        ((TextView) row.findViewById(R.id.cart_goods_name)).setText(name);
        ((TextView) row.findViewById(R.id.cart_goods_price)).setText("￥" + price);
        ((TextView) row.findViewById(R.id.cart_goods_num)).setText("x" + num);
        // The cover path is appended to Constants.IP1 before Glide loads it.
        Glide.with(context).load(Constants.IP1 + cover).into((ImageView) row.findViewById(R.id.cart_goods_iv));
        // Rows are appended in call order, so goods appear in the order the caller iterates them.
        box.addView(row);
    }
}
