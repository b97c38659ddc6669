/*
 * Shared row adapter for money logs, showing the memo, time and amount of each entry. Subclasses
 * such as RecordListAdapter reuse it by passing lists of subtypes of ShouZhiDetailsBean.DataBean.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.ShouZhiDetailsBean;

import java.util.List;

/**
 * 明细列表（收支、消费、淘宝返佣、交易记录）：每行显示说明、时间和金额。
 */
public class ShouZhiDetailsAdapter extends BaseAdapter {

    /**
     * The wildcard element type lets subtype lists in; entries are only read, never added.
     */
    private List<? extends ShouZhiDetailsBean.DataBean> mList;
    private Activity mContext;

    public ShouZhiDetailsAdapter(List<? extends ShouZhiDetailsBean.DataBean> mList, Activity mContext) {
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
            // wallet_item_log is inflated only when no row can be reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_item_log, parent, false);
        }
        // All three texts are set on every bind, so recycled rows never keep a previous entry's
        // values.
        ShouZhiDetailsBean.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.wallet_memo)).setText(bean.getMemo());
        ((TextView) convertView.findViewById(R.id.wallet_time)).setText(bean.getCreated_at());
        ((TextView) convertView.findViewById(R.id.wallet_money)).setText(bean.getMoney());
        return convertView;
    }
}
