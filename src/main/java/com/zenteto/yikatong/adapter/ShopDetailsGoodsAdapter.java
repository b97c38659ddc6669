/*
 * Shows a shop's goods list. Each row shows the goods name, sales count, price text and a cover
 * image. getView inflates layout_home_shop_adapter or reuses a recycled row, keeping the views in
 * a HomeShopAdapter.ViewHolder stored in the tag. It then fills them from the entry at the
 * position.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.ShopDetailsBean;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.AutoUtils;

import java.util.List;

public class ShopDetailsGoodsAdapter extends BaseAdapter {

    private List<ShopDetailsBean.DataBean.GoodslistBean> mList;
    private Activity mContext;

    public ShopDetailsGoodsAdapter(List<ShopDetailsBean.DataBean.GoodslistBean> mList, Activity mContext) {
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
        // The holder class is HomeShopAdapter.ViewHolder, and the tag cast in the reuse branch
        // relies on rows being built with that same class.
        HomeShopAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_shop_adapter, null);
            viewHolder = new HomeShopAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeShopAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.homeShopName.setText(mList.get(position).getName());
        // String.valueOf makes sure setText gets text, because an int handed to setText is read as
        // a string resource id.
        viewHolder.homeShopNum.setText(String.valueOf(mList.get(position).getSales_count()));
        viewHolder.homeShopMoney.setText(mList.get(position).getShop_price());

        // The cover path is appended to Constants.IP1 to form the URL. Glide's into replaces any
        // image request left on the recycled row.
        Glide.with(mContext).load(Constants.IP1 + mList.get(position).getCover()).into(viewHolder.homeShopHead);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.home_shop_head)
        ImageView homeShopHead;
        @BindView(R.id.home_shop_name)
        TextView homeShopName;
        @BindView(R.id.home_shop_num)
        TextView homeShopNum;
        @BindView(R.id.home_shop_money)
        TextView homeShopMoney;

        ViewHolder(View view) {
            // ButterKnife.bind fills the four fields through the generated
            // ShopDetailsGoodsAdapter$ViewHolder_ViewBinding.
            AutoUtils.auto(view);
            ButterKnife.bind(this, view);
        }
    }
}
