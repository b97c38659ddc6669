/*
 * Butter Knife binding for TaoBaoGoodsListAdapter.ViewHolder. The constructor finds the picture
 * ImageView and the six TextViews of a goods row and stores them in the holder's fields. unbind
 * drops all seven references so the holder no longer keeps the row's views.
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

public class TaoBaoGoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaoBaoGoodsListAdapter.ViewHolder target;

  @UiThread
  public TaoBaoGoodsListAdapter$ViewHolder_ViewBinding(TaoBaoGoodsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if an id is missing from the inflated
    // layout or the view has another type. The quoted field name goes into that message.
    target.contentIv = Utils.findRequiredViewAsType(source, R.id.content_iv, "field 'contentIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.newTv = Utils.findRequiredViewAsType(source, R.id.new_tv, "field 'newTv'", TextView.class);
    target.oldTv = Utils.findRequiredViewAsType(source, R.id.old_tv, "field 'oldTv'", TextView.class);
    target.quanTv = Utils.findRequiredViewAsType(source, R.id.quan_tv, "field 'quanTv'", TextView.class);
    target.xiaoliangTv = Utils.findRequiredViewAsType(source, R.id.xiaoliang_tv, "field 'xiaoliangTv'", TextView.class);
    target.fanliTv = Utils.findRequiredViewAsType(source, R.id.fanli_tv, "field 'fanliTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoBaoGoodsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second unbind throws above.
    this.target = null;

    target.contentIv = null;
    target.titleTv = null;
    target.newTv = null;
    target.oldTv = null;
    target.quanTv = null;
    target.xiaoliangTv = null;
    target.fanliTv = null;
  }
}
