/*
 * Search results use GoodsListAdapter's rows unchanged; this subclass only fixes the element type
 * of the list.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 搜索结果：行与商品列表相同。
 */
public class SearchAdapter extends GoodsListAdapter {

    public SearchAdapter(List<RecommendGoodsBean.DataBean> mList, Activity mContext) {
        super(mList, mContext);
    }
}
