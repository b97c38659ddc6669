/*
 * Renders goods rows from a list of MapDataBean entries. Each row shows the title, current price,
 * an optional struck-through original price, an optional coupon label, sales volume, a computed
 * share earning and a picture loaded with Glide. getView reuses rows through the tag holder and
 * reads every value from the entry at the position. The earning formula depends on a config_rate
 * string read from SPUtils on each bind, so a change to that stored value shows on the next
 * redraw.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.TaoBaoGoodsListBean;
import com.zenteto.yikatong.utils.AutoUtils;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;

import java.util.List;

public class TaoBaoGoodsListAdapter extends BaseAdapter {

    private List<TaoBaoGoodsListBean.DataBean.ResultListBean.MapDataBean> mList;
    private Activity mContext;

    public TaoBaoGoodsListAdapter(List<TaoBaoGoodsListBean.DataBean.ResultListBean.MapDataBean> mList, Activity mContext) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_taobao_goodslist_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleTv.setText(mList.get(position).getTitle());

        // The prefix is the same fullwidth currency sign used in the share label.
        viewHolder.newTv.setText("\uffe5" + mList.get(position).getZk_final_price());
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
        // original price.
        if (!TextUtils.isEmpty(mList.get(position).getReserve_price())) {
            viewHolder.oldTv.setVisibility(View.VISIBLE);
            // setFlags replaces all of the paint's flags with strike-through plus anti-alias.
            viewHolder.oldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.oldTv.setText("\uffe5" + mList.get(position).getReserve_price());
        } else {
            // The view must be reset here because a recycled row may have shown an earlier item's
            // price. GONE, not INVISIBLE, frees its space.
            viewHolder.oldTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mList.get(position).getCoupon_amount())) {
            viewHolder.quanTv.setVisibility(View.VISIBLE);
            // A coupon of "20" shows as "20元券".
            viewHolder.quanTv.setText(mList.get(position).getCoupon_amount() + "元券");
        } else {
            viewHolder.quanTv.setVisibility(View.GONE);
        }
        viewHolder.xiaoliangTv.setText("销量:" + mList.get(position).getVolume());

        // With no stored config_rate the amount is (price − coupon) × commission_rate / 10000,
        // e.g. (100 − 20) × 500 / 10000 = 4.00. A goods without coupon counts a coupon of 0.
        String coupon_amount = TextUtils.isEmpty(mList.get(position).getCoupon_amount()) ? "0" : mList.get(position).getCoupon_amount();
        // With no stored value, the default makes the check below true and the first formula
        // applies.
        String config_rate = SPUtils.getString(mContext, "config_rate", "");
        if (TextUtils.isEmpty(config_rate)) {
            // Every other parsed field must hold a number. An empty or non-numeric value throws
            // NumberFormatException.
            viewHolder.fanliTv.setText("分享赚￥" + String.format("%.2f", (Double.parseDouble(mList.get(position).getZk_final_price()) - Double.parseDouble(coupon_amount)) * Double.parseDouble(mList.get(position).getCommission_rate()) / 10000));
        } else {
            // These log lines parse the same values as the formula, so a non-numeric value already
            // throws here.
            Logger.getLogger().e("----------" + Double.parseDouble(mList.get(position).getZk_final_price()));
            Logger.getLogger().e("----------" + Double.parseDouble(coupon_amount));
            Logger.getLogger().e("----------" + Double.parseDouble(mList.get(position).getCommission_rate()));
            Logger.getLogger().e("----------" + Integer.parseInt(config_rate));
            // With a stored rate the product is also multiplied by config_rate and divided by
            // 1000000. For example, (100 − 20) × 500 × 50 / 1000000 = 2.00. config_rate must parse
            // as an integer. String.format uses the default locale, so the decimal separator
            // follows the device setting.
            viewHolder.fanliTv.setText("分享赚￥" + String.format("%.2f", (Double.parseDouble(mList.get(position).getZk_final_price()) - Double.parseDouble(coupon_amount)) * Double.parseDouble(mList.get(position).getCommission_rate()) * Integer.parseInt(config_rate) / 1000000));
        }

        // The picture URL is used as given, with no base prefix.
        Glide.with(mContext).load(mList.get(position).getPict_url()).into(viewHolder.contentIv);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.content_iv)
        ImageView contentIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.new_tv)
        TextView newTv;
        @BindView(R.id.old_tv)
        TextView oldTv;
        @BindView(R.id.quan_tv)
        TextView quanTv;
        @BindView(R.id.xiaoliang_tv)
        TextView xiaoliangTv;
        @BindView(R.id.fanli_tv)
        TextView fanliTv;

        ViewHolder(View view) {
            AutoUtils.auto(view);
            // ButterKnife.bind fills the seven fields through the generated
            // TaoBaoGoodsListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
