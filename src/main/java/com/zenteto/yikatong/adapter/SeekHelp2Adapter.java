/*
 * Lists help the user gave, each row in the platform two-line item, with the amount prefixed by
 * the yuan sign on top and the creation time below.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenteto.yikatong.bean.SeekHelpBean2;

import java.util.List;

/**
 * 我帮助的记录：金额和时间。
 */
public class SeekHelp2Adapter extends BaseAdapter {

    /**
     * The list is held by reference, and the count follows its current size.
     */
    private List<SeekHelpBean2.DataBean> mList;
    private Activity mContext;

    public SeekHelp2Adapter(List<SeekHelpBean2.DataBean> mList, Activity mContext) {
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

    /**
     * The amount is concatenated as is: for example, an amount of 5.00 shows as "￥5.00".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses convertView when one is given; both lines are reset on every bind.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("￥" + mList.get(position).getAmount());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mList.get(position).getCreated_at());
        return convertView;
    }
}
