/*
 * Trading records reuse the income and expense row unchanged, so RecordListBean.DataBean must be a
 * subtype of ShouZhiDetailsBean.DataBean.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;

import com.zenteto.yikatong.bean.RecordListBean;

import java.util.List;

/**
 * 交易记录：行与收支明细相同。
 */
public class RecordListAdapter extends ShouZhiDetailsAdapter {

    public RecordListAdapter(List<RecordListBean.DataBean> mList, Activity mContext) {
        super(mList, mContext);
    }
}
