/*
 * Fills the home category grid: one cell per category, with its name and an image loaded by Glide,
 * plus one extra cell at the end showing the built-in help text and icon. The count, the item
 * lookup and the binding all treat position mList.size() as that extra cell.
 */
package com.zenteto.yikatong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.HomeDataBean;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 首页分类格子：每个分类一格，最后多一格“求助”。
 */
public class HomeMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeDataBean.DataBean.CategoryBean> mList;

    public HomeMenuAdapter(Context mContext, List<HomeDataBean.DataBean.CategoryBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // One more than the list, for the trailing help cell, so an empty list still yields one
        // cell.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The help cell has no bean behind it, so it maps to null.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_menu, parent, false);
        }
        ImageView iv = convertView.findViewById(R.id.home_menu_iv);
        TextView tv = convertView.findViewById(R.id.home_menu_tv);
        if (position < mList.size()) {
            tv.setText(mList.get(position).getName());
            Glide.with(mContext).load(Constants.IP1 + mList.get(position).getImg()).into(iv);
        } else {
            tv.setText(R.string.home_help);
            // Cancels any Glide load left from a recycled category cell, so that load cannot later
            // overwrite the help icon.
            Glide.clear(iv);
            iv.setImageResource(R.drawable.home_help);
        }
        return convertView;
    }
}
