/*
 * Butter Knife binding for ShopDetailsGoodsAdapter.ViewHolder: the constructor finds the head
 * image and the name, count and money TextViews in the row and stores them in the holder, and
 * unbind clears all four fields again.
 */
package com.zenteto.yikatong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

public class ShopDetailsGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopDetailsGoodsAdapter.ViewHolder target;

  @UiThread
  public ShopDetailsGoodsAdapter$ViewHolder_ViewBinding(ShopDetailsGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if an id is missing from the row or has
    // another view type; the quoted field name appears in that message.
    target.homeShopHead = Utils.findRequiredViewAsType(source, R.id.home_shop_head, "field 'homeShopHead'", ImageView.class);
    target.homeShopName = Utils.findRequiredViewAsType(source, R.id.home_shop_name, "field 'homeShopName'", TextView.class);
    target.homeShopNum = Utils.findRequiredViewAsType(source, R.id.home_shop_num, "field 'homeShopNum'", TextView.class);
    target.homeShopMoney = Utils.findRequiredViewAsType(source, R.id.home_shop_money, "field 'homeShopMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated unbind throws above instead of clearing the fields
    // twice.
    this.target = null;

    target.homeShopHead = null;
    target.homeShopName = null;
    target.homeShopNum = null;
    target.homeShopMoney = null;
  }
}
