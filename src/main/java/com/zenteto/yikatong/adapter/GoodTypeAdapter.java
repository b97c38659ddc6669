/*
 * Shows each spec group as a name plus a row of value views that is rebuilt on every bind, with
 * each value marked selected from its isCheck flag. A tap calls checkGroup on the CheckInterface
 * with the group and value positions, then notifyDataSetChanged redraws every group from the
 * flags. The selection rule therefore lives in whatever implements CheckInterface, and that
 * implementation must be set before any value is tapped.
 */
package com.zenteto.yikatong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.GoodsDetailsBean;

import java.util.List;

/**
 * 规格选择：每组一行，点一个值交给CheckInterface处理，再按各值的选中状态重画。
 */
public class GoodTypeAdapter extends BaseAdapter {

    public interface CheckInterface {
        /**
         * position is the spec group's index, and selectPos is the value's index within that
         * group.
         */
        void checkGroup(int position, int selectPos);
    }

    private List<GoodsDetailsBean.DataBean.SpecListBean> mList;
    private Context mContext;
    private CheckInterface checkInterface;

    public GoodTypeAdapter(List<GoodsDetailsBean.DataBean.SpecListBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_spec, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.home_spec_name)).setText(mList.get(position).getName());
        LinearLayout values = convertView.findViewById(R.id.home_spec_values);
        // Recycled rows are cleared so values from another group do not remain.
        values.removeAllViews();
        List<GoodsDetailsBean.DataBean.SpecListBean.ValueBean> list = mList.get(position).getValue();
        for (int i = 0; i < list.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.home_item_type, values, false);
            tv.setText(list.get(i).getValue());
            // The view's selected state mirrors isCheck, which is the only source of the
            // highlight.
            tv.setSelected(list.get(i).isCheck());
            // Copied into a final local so each listener keeps its own index. For example, the
            // third value of group 1 calls checkGroup(1, 2).
            final int selectPos = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkInterface.checkGroup(position, selectPos);
                    notifyDataSetChanged();
                }
            });
            values.addView(tv);
        }
        return convertView;
    }
}
