/*
 * Uses HomeShopAdapter's row layout and binding unchanged, adding only a constructor that passes
 * the list and activity up.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 商品列表：与首页推荐商品同样的格子。
 */
public class GoodsListAdapter extends HomeShopAdapter {

    public GoodsListAdapter(List<RecommendGoodsBean.DataBean> mList, Activity mContext) {
        super(mList, mContext);
    }
}
