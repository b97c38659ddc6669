/*
 * Shows one name per second-level category in a grid, using the inflated row itself as the
 * TextView.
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
 * 全部分类右侧的二级类目格子。
 */
public class TaoBaoKeContentAdapter extends BaseAdapter {

    private List<TaoBaoKeTypeBean.DataBean.ResultsBean> mList;
    private Activity mContext;

    public TaoBaoKeContentAdapter(List<TaoBaoKeTypeBean.DataBean.ResultsBean> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the caller's later changes show once the grid is
        // refreshed.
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
            // The root view of tb_item_content must be a TextView, since the row is cast to one
            // below.
            convertView = mContext.getLayoutInflater().inflate(R.layout.tb_item_content, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
