/*
 * Shows category names in a list and marks the row at pos through the view's selected flag. Only
 * that flag is set here; no colors are applied in this code.
 */
package com.zenteto.yikatong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.BusinessCategoryBean;

import java.util.List;

/**
 * 左侧分类列表，选中的一行（默认第一行）高亮。
 */
public class TypeAdapter extends BaseAdapter {

    private List<BusinessCategoryBean.DataBean> mList;
    private Context mContext;
    /**
     * Defaults to 0, which selects the first row before any setPos call.
     */
    private int pos;

    public TypeAdapter(List<BusinessCategoryBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setPos(int pos) {
        // Stores the index only; the list must be redrawn, for example via notifyDataSetChanged,
        // before the new row shows as selected.
        this.pos = pos;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_type, parent, false);
        }
        TextView tv = (TextView) convertView;
        tv.setText(mList.get(position).getName());
        // Set for every row, true or false, so recycled rows drop an old selection.
        tv.setSelected(position == pos);
        return convertView;
    }
}
