/*
 * Connects `ShopDetailsActivity`'s annotated fields to views found by ID in its layout, and hooks
 * the back button to `onViewClicked`. The constructor looks up each required view and casts it to
 * its field's type. `unbind` clears every field and the click listener, and it may run only once.
 */
package com.zenteto.yikatong.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.view.CustomGridView;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by `unbind`, which marks the binding as cleared.
   */
  private ShopDetailsActivity target;

  /**
   * Kept so `unbind` can remove the click listener it set on the back button.
   */
  private View view2131296838;

  @UiThread
  public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the ID is missing or the view has
    // another type.
    target.shopDetailsTop = Utils.findRequiredViewAsType(source, R.id.shop_details_top, "field 'shopDetailsTop'", ImageView.class);
    target.shopDetailsHead = Utils.findRequiredViewAsType(source, R.id.shop_details_head, "field 'shopDetailsHead'", ImageView.class);
    target.shopDetailsTitle = Utils.findRequiredViewAsType(source, R.id.shop_details_title, "field 'shopDetailsTitle'", TextView.class);
    target.shopDetailsDescribe = Utils.findRequiredViewAsType(source, R.id.shop_details_describe, "field 'shopDetailsDescribe'", TextView.class);
    target.shopDetailsNotice = Utils.findRequiredViewAsType(source, R.id.shop_details_notice, "field 'shopDetailsNotice'", TextView.class);
    target.shopDetailsAddress = Utils.findRequiredViewAsType(source, R.id.shop_details_address, "field 'shopDetailsAddress'", TextView.class);
    target.shopDetailsGv = Utils.findRequiredViewAsType(source, R.id.shop_details_gv, "field 'shopDetailsGv'", CustomGridView.class);
    target.shopDetailsSv = Utils.findRequiredViewAsType(source, R.id.shop_details_sv, "field 'shopDetailsSv'", PullToRefreshScrollView.class);
    // The back button is found but not stored on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.shop_details_back, "method 'onViewClicked'");
    view2131296838 = view;
    // The debouncing listener drops clicks that follow too quickly, so one rapid double tap calls
    // `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsActivity target = this.target;
    // A second call throws, because `target` was already set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopDetailsTop = null;
    target.shopDetailsHead = null;
    target.shopDetailsTitle = null;
    target.shopDetailsDescribe = null;
    target.shopDetailsNotice = null;
    target.shopDetailsAddress = null;
    target.shopDetailsGv = null;
    target.shopDetailsSv = null;

    // Detaching the listener drops its reference to the activity.
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
  }
}
