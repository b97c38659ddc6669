/*
 * Lists first-level categories as plain TextView rows. The row at pos is marked with the primary
 * text color on a white background; the others are black on the bg color.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.TaoBaoKeTypeBean;

import java.util.List;

/**
 * 全部分类左侧的一级类目，选中的一行高亮。
 */
public class TaoBaoKeTypeAdapter extends BaseAdapter {

    private List<TaoBaoKeTypeBean.DataBean.ResultsBean> mList;
    private Activity mContext;
    /**
     * The selected row index. It starts at 0, so the first row is highlighted until setPos is
     * called.
     */
    private int pos;

    public TaoBaoKeTypeAdapter(List<TaoBaoKeTypeBean.DataBean.ResultsBean> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setPos(int pos) {
        // Only stores the index; the caller must refresh the list, for example with
        // notifyDataSetChanged, for the highlight to move.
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
            convertView = mContext.getLayoutInflater().inflate(R.layout.tb_item_type, parent, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(mList.get(position).getName());
        boolean selected = position == pos;
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.colorPrimary : R.color.black));
        // The color and background are set in both cases, so a recycled row that was selected
        // loses its highlight.
        textView.setBackgroundResource(selected ? R.color.white : R.color.bg);
        return convertView;
    }
}
