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
 * 收支/消费明细：每行显示说明、时间和金额。
 */
public class ShouZhiDetailsAdapter extends BaseAdapter {

    private List<ShouZhiDetailsBean.DataBean> mList;
    private Activity mContext;

    public ShouZhiDetailsAdapter(List<ShouZhiDetailsBean.DataBean> mList, Activity mContext) {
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
        ShouZhiDetailsBean.DataBean bean = mList.get(position);
        return row(mContext, convertView, parent, bean.getMemo(), bean.getCreated_at(), bean.getMoney());
    }

    /** 明细行（三个明细列表共用 wallet_item_log） */
    static View row(Activity context, View convertView, ViewGroup parent, String memo, String time, String money) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_item_log, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.wallet_memo)).setText(memo);
        ((TextView) convertView.findViewById(R.id.wallet_time)).setText(time);
        ((TextView) convertView.findViewById(R.id.wallet_money)).setText(money);
        return convertView;
    }
}
