/*
 * Lists public help requests with the poster's avatar and name, the posting time, and the request
 * title and content. The poster comes from each bean's nested user, whose name and avatar path are
 * both read, so every entry needs a user present.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.SeekHelpListBean;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 求助列表：头像、发布人、时间、标题、内容。
 */
public class SeekHelpListAdapter extends BaseAdapter {

    private List<SeekHelpListBean.DataBean> mList;
    private Activity mContext;

    public SeekHelpListAdapter(List<SeekHelpListBean.DataBean> mList, Activity mContext) {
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
            // home_item_help supplies all five views looked up below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_help, parent, false);
        }
        // The title line shows the request's own name, while the name line gets the user's name.
        SeekHelpListBean.DataBean help = mList.get(position);
        ((TextView) convertView.findViewById(R.id.home_help_name)).setText(help.getUser().getName());
        ((TextView) convertView.findViewById(R.id.home_help_time)).setText(help.getCreated_at());
        ((TextView) convertView.findViewById(R.id.home_help_title)).setText(help.getName());
        ((TextView) convertView.findViewById(R.id.home_help_content)).setText(help.getContent());
        // The avatar path is appended to Constants.IP1, and the load is issued on every bind so a
        // recycled row's old avatar is replaced.
        Glide.with(mContext).load(Constants.IP1 + help.getUser().getAvatar()).into((ImageView) convertView.findViewById(R.id.home_help_head));
        return convertView;
    }
}
