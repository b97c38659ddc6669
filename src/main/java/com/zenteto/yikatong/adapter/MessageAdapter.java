/*
 * Shows message rows, each with a title, content and creation time taken straight from
 * MessageBean.DataBean. Rows are recycled by reusing convertView, and the three TextViews are
 * looked up again on each bind.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.MessageBean;

import java.util.List;

/**
 * 消息中心：每行显示标题、内容和时间。
 */
public class MessageAdapter extends BaseAdapter {

    private List<MessageBean.DataBean> mList;
    private Activity mContext;

    public MessageAdapter(List<MessageBean.DataBean> mList, Activity mContext) {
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
            // Inflating with the parent but with attachToRoot false lets the row's layout
            // parameters be resolved against the list, while attaching is left to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_item_message, parent, false);
        }
        // Every field is rewritten on each call, so a recycled row never shows text from its
        // previous position.
        MessageBean.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.mine_message_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.mine_message_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.mine_message_time)).setText(bean.getCreated_at());
        return convertView;
    }
}
