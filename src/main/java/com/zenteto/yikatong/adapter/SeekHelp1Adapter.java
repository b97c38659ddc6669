/*
 * Lists the user's posted help requests in the platform two-line list item, with the request name
 * on the first line and the creation time and content on the second.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenteto.yikatong.bean.SeekHelpBean1;

import java.util.List;

/**
 * 我发布的求助：标题，下面是时间和内容。
 */
public class SeekHelp1Adapter extends BaseAdapter {

    private List<SeekHelpBean1.DataBean> mList;
    private Activity mContext;

    public SeekHelp1Adapter(List<SeekHelpBean1.DataBean> mList, Activity mContext) {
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // android.R.layout.simple_list_item_2 supplies the text1 and text2 views used below,
            // so no app layout is needed.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mList.get(position).getCreated_at() + "  " + mList.get(position).getContent());
        return convertView;
    }
}
