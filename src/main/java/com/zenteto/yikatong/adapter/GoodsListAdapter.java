package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 商品列表：与首页推荐商品同样的格子。
 */
public class GoodsListAdapter extends BaseAdapter {

    private List<RecommendGoodsBean.DataBean> mList;
    private Activity mContext;

    public GoodsListAdapter(List<RecommendGoodsBean.DataBean> mList, Activity mContext) {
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
        HomeShopAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_shop_adapter, null);
            viewHolder = new HomeShopAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeShopAdapter.ViewHolder) convertView.getTag();
        }
        RecommendGoodsBean.DataBean goods = mList.get(position);
        viewHolder.homeShopName.setText(goods.getName());
        viewHolder.homeShopNum.setText(String.valueOf(goods.getSales_count()));
        viewHolder.homeShopMoney.setText(goods.getShop_price());
        Glide.with(mContext).load(Constants.IP1 + goods.getCover()).into(viewHolder.homeShopHead);
        return convertView;
    }
}
