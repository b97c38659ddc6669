/*
 * List adapter for voucher beans that inflates a row once and, on each bind, fills in the amount
 * prefixed with ¥, the code and the created time. Values are shown exactly as the bean returns
 * them, with no formatting.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.DaijinquanListBean;

import java.util.List;

/**
 * 已绑定的代金券：每行显示面额、编号和绑定时间。
 */
public class DaijinquanListAdapter extends BaseAdapter {

    private List<DaijinquanListBean.DataBean> mList;
    private Activity mContext;

    public DaijinquanListAdapter(List<DaijinquanListBean.DataBean> mList, Activity mContext) {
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
            // Inflated only when no recycled row is offered.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_item_voucher, parent, false);
        }
        // Only the amount is changed, by adding a ¥ prefix: money "50" shows as ¥50. Code and
        // created_at are shown unchanged.
        DaijinquanListBean.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.mine_voucher_money)).setText("¥" + bean.getMoney());
        ((TextView) convertView.findViewById(R.id.mine_voucher_code)).setText(bean.getCode());
        ((TextView) convertView.findViewById(R.id.mine_voucher_time)).setText(bean.getCreated_at());
        return convertView;
    }
}
