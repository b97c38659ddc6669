package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenteto.yikatong.bean.RecordListBean;

import java.util.List;

/**
 * 交易记录：每行显示说明、时间和金额。
 */
public class RecordListAdapter extends BaseAdapter {

    private List<RecordListBean.DataBean> mList;
    private Activity mContext;

    public RecordListAdapter(List<RecordListBean.DataBean> mList, Activity mContext) {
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
        RecordListBean.DataBean bean = mList.get(position);
        return ShouZhiDetailsAdapter.row(mContext, convertView, parent, bean.getMemo(), bean.getCreated_at(), bean.getMoney());
    }
}
