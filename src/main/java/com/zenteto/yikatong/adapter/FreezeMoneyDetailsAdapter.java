/*
 * Reuses ShouZhiDetailsAdapter's rows unchanged for a list of FreezeMoneyDetailsBean entries,
 * adding only a constructor.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;

import com.zenteto.yikatong.bean.FreezeMoneyDetailsBean;

import java.util.List;

/**
 * 淘宝返佣明细：行与收支明细相同。
 */
public class FreezeMoneyDetailsAdapter extends ShouZhiDetailsAdapter {

    public FreezeMoneyDetailsAdapter(List<FreezeMoneyDetailsBean.DataBean> mList, Activity mContext) {
        super(mList, mContext);
    }
}
