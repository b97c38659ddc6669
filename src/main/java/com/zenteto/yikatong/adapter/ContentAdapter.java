/*
 * List adapter that shows one store per row: its name, its address, and a logo loaded by Glide
 * from Constants.IP1 joined with the logo path. Rows are inflated once and refilled on each bind.
 * The list is held by reference, so the caller updates it and then notifies.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.BusinessListBean;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 商家列表：logo、店名、地址。
 */
public class ContentAdapter extends BaseAdapter {

    private List<BusinessListBean.DataBean> mList;
    private Activity mContext;

    public ContentAdapter(List<BusinessListBean.DataBean> mList, Activity mContext) {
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
            // A recycled row keeps its view tree, so only a null convertView needs inflating.
            // Every field is reset below, so no earlier store's data remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_store, parent, false);
        }
        BusinessListBean.DataBean store = mList.get(position);
        ((TextView) convertView.findViewById(R.id.home_store_name)).setText(store.getName());
        ((TextView) convertView.findViewById(R.id.home_store_address)).setText(store.getAddress());
        // The URL is plain concatenation: the base immediately followed by the logo path.
        Glide.with(mContext).load(Constants.IP1 + store.getLogo()).into((ImageView) convertView.findViewById(R.id.home_store_logo));
        return convertView;
    }
}
