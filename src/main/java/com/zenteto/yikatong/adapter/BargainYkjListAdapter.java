/*
 * Lists bargains the user has already started, using the same row layout as BargainListAdapter but
 * showing the countdown, the amount already cut and one action button. onBindViewHolder uses
 * status, end time and surplus money to decide whether that button reads 继续砍价 (continue
 * bargaining), reads 立即购买 (buy now) or is hidden. The click handler branches on the button's
 * current text: it sends the user to login when there is no token, to order confirmation for buy
 * now, and to bargain details for continue. Both screens receive the row id as bargain_launch_id.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.BargainSureOrderActivity;
import com.zenteto.yikatong.activity.BargrainDetailsActivity;
import com.zenteto.yikatong.activity.LoginActivity;
import com.zenteto.yikatong.bean.BargainYkjListBean;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.AutoUtils;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StringUtils;
import com.zenteto.yikatong.utils.ToastUtil;

import java.util.Date;
import java.util.List;

public class BargainYkjListAdapter extends RecyclerView.Adapter<BargainYkjListAdapter.ViewHolder> {

    private List<BargainYkjListBean.DataBean> mList;
    private Activity mContext;

    public BargainYkjListAdapter(List<BargainYkjListBean.DataBean> list, Activity context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_kj_list_adapter, viewGroup, false);
        return new BargainYkjListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Hides the original-price and buy-now blocks, which this list does not use.
        holder.yjRl.setVisibility(View.GONE);
        holder.msqgRl.setVisibility(View.GONE);
        holder.titleTv.setText(mList.get(position).getGoods().getName());
        // Dashes reset the countdown on every bind so that a recycled row never keeps another
        // row's time; they stay visible whenever no time is shown.
        holder.hTv.setText("-  -");
        holder.mTv.setText("-  -");
        holder.sTv.setText("-  -");
        // Status 1 is treated as an active bargain, and its button is shown only until the end
        // time is reached.
        if (mList.get(position).getStatus() == 1) {
            holder.jxkjTv.setVisibility(View.VISIBLE);

            // The end-time string is converted by StringUtils.getStrTime10 and compared with
            // Date.getTime() to decide whether the bargain is still running.
            long endTime = StringUtils.getStrTime10(mList.get(position).getEnd_time());
            long now = new Date().getTime();
           if (now < endTime){
               // The difference must have at least three ':'-separated parts, which fill the hour,
               // minute and second fields; for example, "05:12:09" gives 05, 12 and 09.
               String timeLeft = DisplayUtil.dateDiff(mList.get(position).getEnd_time());
               // When the difference is empty, the dashes remain and the button keeps whatever
               // text it already had.
               if (!TextUtils.isEmpty(timeLeft)) {
                   String[] split = timeLeft.split(":");
                   holder.hTv.setText(split[0]);
                   holder.mTv.setText(split[1]);
                   holder.sTv.setText(split[2]);
                   holder.jxkjTv.setText("继续砍价");
               }
           }else {
               holder.jxkjTv.setVisibility(View.GONE);
           }
        } else {
            // For a non-active bargain, buy now is offered only when the surplus parses to exactly
            // zero; for example, "0.00" gives 0.0. A non-numeric string throws.
            if (Double.parseDouble(mList.get(position).getSurplus_money()) == 0) {
                holder.jxkjTv.setText("立即购买");
                holder.jxkjTv.setVisibility(View.VISIBLE);
            } else {
                holder.jxkjTv.setVisibility(View.GONE);
            }
        }
        // The amount cut is the bargain money minus the current money, computed in hundredths and
        // divided back. For example, "100.00" and "75.50" give 10000 − 7550 = 2450, which displays
        // as 已砍价:24.5元.
        double cutCents = Double.parseDouble(mList.get(position).getBargain_money()) * 100 - Double.parseDouble(mList.get(position).getCurrent_money()) * 100;
        holder.ykjTv.setText("已砍价:" + (cutCents/100)+"元");
        Glide.with(mContext).load(Constants.IP1 + mList.get(position).getGoods().getCover()).into(holder.contentIv);
        // Branching on the button text means the click action always matches what the last bind
        // displayed.
        holder.jxkjTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getString(mContext, "token", ""))) {
                    ToastUtil.makeToast(mContext, "请先登录");
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else if (holder.jxkjTv.getText().toString().equals("立即购买")) {
                    mContext.startActivity(new Intent(mContext, BargainSureOrderActivity.class).putExtra("bargain_launch_id", mList.get(position).getId() + ""));
                } else if (holder.jxkjTv.getText().toString().equals("继续砍价")) {
                    mContext.startActivity(new Intent(mContext, BargrainDetailsActivity.class).putExtra("bargain_launch_id", mList.get(position).getId() + ""));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Same fields as BargainListAdapter.ViewHolder, since both adapters inflate the same layout;
     * its own binding class fills them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_iv)
        ImageView contentIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.yj_tv)
        TextView yjTv;
        @BindView(R.id.zdj_tv)
        TextView zdjTv;
        @BindView(R.id.ykj_tv)
        TextView ykjTv;
        @BindView(R.id.sy_tv)
        TextView syTv;
        @BindView(R.id.maqg_tv)
        TextView maqgTv;
        @BindView(R.id.h_tv)
        TextView hTv;
        @BindView(R.id.m_tv)
        TextView mTv;
        @BindView(R.id.s_tv)
        TextView sTv;
        @BindView(R.id.jxkj_tv)
        TextView jxkjTv;
        @BindView(R.id.msqg_rl)
        RelativeLayout msqgRl;
        @BindView(R.id.jxkj_rl)
        RelativeLayout jxkj_rl;
        @BindView(R.id.yj_rl)
        RelativeLayout yjRl;


        ViewHolder(View view) {
            super(view);
            AutoUtils.auto(view);
            ButterKnife.bind(this, view);
        }
    }
}
