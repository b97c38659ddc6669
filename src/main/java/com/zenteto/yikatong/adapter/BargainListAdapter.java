/*
 * Shows bargain items in a RecyclerView and lets a logged-in user start a bargain on one of them.
 * onBindViewHolder fills in the title, both prices and the cover image, and hides the parts of the
 * shared row layout that this list does not use. Tapping the action text checks for a stored
 * token: without one it opens the login screen, otherwise a confirmation dialog leads to initFq.
 * initFq posts the item id and, when the server answers with code 1, opens the bargain details
 * screen with the returned launch id.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.BargrainDetailsActivity;
import com.zenteto.yikatong.activity.LoginActivity;
import com.zenteto.yikatong.bean.BargainFqBean;
import com.zenteto.yikatong.bean.BargainListBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.AutoUtils;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BargainListAdapter extends RecyclerView.Adapter<BargainListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so it must be
     * non-null and kept in step with notify calls.
     */
    private List<BargainListBean.DataBeanX.DataBean> mList;
    /**
     * Used for Glide, dialogs, toasts, the token lookup and starting other screens.
     */
    private Activity mContext;

    public BargainListAdapter(List<BargainListBean.DataBeanX.DataBean> list, Activity context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_kj_list_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The layout is shared with the already-bargained list, so views that belong to that list
        // are hidden on every bind.
        holder.ykjTv.setVisibility(View.GONE);
        holder.jxkj_rl.setVisibility(View.GONE);
        holder.titleTv.setText(mList.get(position).getGoods().getName());
        // Prices are concatenated exactly as returned; for example, an activity money of "99.00"
        // shows as 原价:99.00.
        holder.yjTv.setText("原价:" + mList.get(position).getActivity_money());
        holder.zdjTv.setText("最低价:" + mList.get(position).getBargain_min_money());
        holder.syTv.setVisibility(View.GONE);
        // The cover path is relative and is prefixed with the server base Constants.IP1.
        Glide.with(mContext).load(Constants.IP1 + mList.get(position).getGoods().getCover()).into(holder.contentIv);
        // Each bind replaces the previous listener, so a recycled holder acts on the row it
        // currently shows.
        holder.maqgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing token defaults to "", so both a missing and an empty token count as
                // logged out.
                if (TextUtils.isEmpty(SPUtils.getString(mContext, "token", ""))) {
                    ToastUtil.makeToast(mContext, "请先登录");
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    new AlertDialog.Builder(mContext).setMessage("确定发起砍价吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id comes from the position captured when this row was bound and
                            // is sent as a string.
                            initFq(mList.get(position).getId() + "");
                        }
                    }).setNegativeButton("取消", null).create().show();

                }
            }
        });
    }

    /**
     * 砍价发起
     */
    private void initFq(String bargain_id) {
        // Both callbacks cancel this dialog, so it closes on success, on a parse error and on a
        // network failure.
        ViewUtils.createLoadingDialog(mContext, "加载");
        // The stored token is sent as a Bearer value; Retrofit on Android runs these callbacks on
        // the main thread, which lets them touch the UI.
        ApiManager.getInstence().getDailyService().launch("Bearer " + SPUtils.getString(mContext, "token", ""), bargain_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                // Any exception from reading or parsing the body is printed and shows the failure
                // message.
                try {
                    // For an unsuccessful HTTP status, body() is null, so this line throws and the
                    // request ends in the catch block.
                    String json = response.body().string();
                    Logger.getLogger().e("-------" + json);
                    BargainFqBean bargainFqBean = new Gson().fromJson(json, BargainFqBean.class);
                    // The server message is shown whatever the code is, including on success.
                    ToastUtil.makeToast(mContext, bargainFqBean.getMsg());
                    // Only code 1 opens the details screen, and the launch id is passed as a
                    // string extra.
                    if (bargainFqBean.getCode() == 1) {
                        mContext.startActivity(new Intent(mContext, BargrainDetailsActivity.class).putExtra("bargain_launch_id", bargainFqBean.getData().getBargain_launch_id() + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on a network or transport error; no server message is available, so a
                // generic failure string is shown.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds one row's views; the fields are null until ButterKnife.bind in the constructor fills
     * them.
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
            // Fills the annotated fields through the matching ViewBinding class, which throws if
            // any of the ids is missing from the inflated row.
            ButterKnife.bind(this, view);
        }
    }
}
