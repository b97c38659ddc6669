/*
 * RecyclerView adapter that binds each helper's record to a row. A row shows the user's name, the
 * amount as 砍掉…元, and the avatar loaded by Glide from Constants.IP1 plus the avatar path. The
 * ViewHolder looks up its three views once at creation, so binding only sets their content. Rows
 * come straight from the list passed in, which is kept by reference.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.BargainDetailsBean;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 帮砍记录：每位帮砍人的头像、昵称和砍掉的金额。
 */
public class BargainFollowListAdapter extends RecyclerView.Adapter<BargainFollowListAdapter.ViewHolder> {

    private List<BargainDetailsBean.DataBean.BargainFollowBean> mList;
    private Activity mContext;

    public BargainFollowListAdapter(List<BargainDetailsBean.DataBean.BargainFollowBean> list, Activity context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kj_follow_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BargainDetailsBean.DataBean.BargainFollowBean bean = mList.get(position);
        holder.nameTv.setText(bean.getUser().getName());
        // The money is printed as it comes, so a money of "3.5" shows as 砍掉3.5元.
        holder.moneyTv.setText("砍掉" + bean.getMoney() + "元");
        Glide.with(mContext).load(Constants.IP1 + bean.getUser().getAvatar()).into(holder.headIv);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the avatar, name and money views of one inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView moneyTv;

        ViewHolder(View view) {
            super(view);
            headIv = view.findViewById(R.id.kj_head_iv);
            nameTv = view.findViewById(R.id.kj_name_tv);
            moneyTv = view.findViewById(R.id.kj_money_tv);
        }
    }
}
