/*
 * Lists team members; each row shows the member's avatar, name and join time, and the avatar is
 * loaded by Glide from Constants.IP1 plus the avatar path.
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
import com.zenteto.yikatong.bean.MyTeamBean;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 我的团队：每行显示成员头像、名字和加入时间。
 */
public class MyTeamAdapter extends BaseAdapter {

    /**
     * The list is kept by reference and not copied, so edits made by the owner appear once the
     * list view redraws.
     */
    private List<MyTeamBean.DataBean.ListBean> mList;
    private Activity mContext;

    public MyTeamAdapter(List<MyTeamBean.DataBean.ListBean> mList, Activity mContext) {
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
            // A new row is inflated only when there is none to reuse; otherwise the previous row's
            // views are overwritten below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_item_team, parent, false);
        }
        MyTeamBean.DataBean.ListBean bean = mList.get(position);
        // Loading on every bind, including on recycled rows, lets Glide replace the previous
        // member's avatar in the same ImageView.
        Glide.with(mContext).load(Constants.IP1 + bean.getAvatar()).into((ImageView) convertView.findViewById(R.id.mine_team_iv));
        ((TextView) convertView.findViewById(R.id.mine_team_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.mine_team_time)).setText(bean.getCreated_at());
        return convertView;
    }
}
