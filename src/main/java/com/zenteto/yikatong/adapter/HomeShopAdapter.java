/*
 * Binds goods to grid cells that show the cover image, name, sales count and price, for any list
 * whose elements are RecommendGoodsBean.DataBean or a subtype. Each new row gets a ViewHolder
 * bound with ButterKnife, which is stored as the view's tag and read back when the row is
 * recycled, so the child lookups happen once per view.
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
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.AutoUtils;

import java.util.List;

/**
 * 商品格子（首页推荐、商品列表）：图片、名称、销量、价格。
 */
public class HomeShopAdapter extends BaseAdapter {

    /**
     * The wildcard type lets callers pass lists of DataBean subclasses; the adapter only reads
     * from the list.
     */
    private List<? extends RecommendGoodsBean.DataBean> mList;
    private Activity mContext;

    public HomeShopAdapter(List<? extends RecommendGoodsBean.DataBean> mList, Activity mContext) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_shop_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecommendGoodsBean.DataBean goods = mList.get(position);
        viewHolder.homeShopName.setText(goods.getName());
        // sales_count is an int, and setText(int) would treat it as a string resource id, so it is
        // turned into text first: for example, 42 becomes "42".
        viewHolder.homeShopNum.setText(String.valueOf(goods.getSales_count()));
        viewHolder.homeShopMoney.setText(goods.getShop_price());
        // The cover path is appended to Constants.IP1, and the result is handed to Glide.
        Glide.with(mContext).load(Constants.IP1 + goods.getCover()).into(viewHolder.homeShopHead);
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
            // AutoUtils.auto runs on the row before ButterKnife fills the annotated fields from
            // it.
            AutoUtils.auto(view);
            ButterKnife.bind(this, view);
        }
    }
}
