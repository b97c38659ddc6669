/*
 * RecyclerView adapter for the category grid: each cell shows a category name and an image loaded
 * by Glide. A tap starts TaoBaoGoodsTypeListActivity with the category's cid as "cate_id" and its
 * name as "cate_name".
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.TaoBaoGoodsTypeListActivity;
import com.zenteto.yikatong.bean.TkCateBean;
import com.zenteto.yikatong.httpconfig.Constants;

import java.util.List;

/**
 * 淘宝客首页的分类格子：点一格打开该物料的商品列表。
 */
public class TaoBaoGoodsTypeAdapter extends RecyclerView.Adapter<TaoBaoGoodsTypeAdapter.ViewHolder> {

    private List<TkCateBean.DataBean> mList;
    private Activity mContext;

    public TaoBaoGoodsTypeAdapter(List<TkCateBean.DataBean> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Uses the activity's own inflater, with attachToRoot false because RecyclerView attaches
        // the cell itself.
        return new ViewHolder(mContext.getLayoutInflater().inflate(R.layout.tb_item_goods_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TkCateBean.DataBean bean = mList.get(position);
        holder.nameTv.setText(bean.getName());
        // The image path is appended to Constants.IP1 before Glide loads it.
        Glide.with(mContext).load(Constants.IP1 + bean.getImg()).into(holder.iconIv);
        // The listener is set on every bind and captures this position's bean, so a recycled
        // holder never opens the category it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, TaoBaoGoodsTypeListActivity.class)
                        .putExtra("cate_id", bean.getCid())
                        .putExtra("cate_name", bean.getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the two child views once per holder, so binds skip findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;

        ViewHolder(View view) {
            super(view);
            iconIv = view.findViewById(R.id.tb_icon_iv);
            nameTv = view.findViewById(R.id.tb_name_tv);
        }
    }
}
