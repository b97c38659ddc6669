/*
 * Attaches the view fields of a BargainYkjListAdapter.ViewHolder to the views of an inflated row
 * and later detaches them. The constructor resolves fourteen resource ids below the source view
 * and assigns each typed view to the holder. unbind clears those same fields and the stored
 * holder, and it throws if it is called again on the same binding.
 */
package com.zenteto.yikatong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

public class BargainYkjListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private BargainYkjListAdapter.ViewHolder target;

  @UiThread
  public BargainYkjListAdapter$ViewHolder_ViewBinding(BargainYkjListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A view that is not found, or is not of the requested class, causes an exception naming the
    // quoted field, so a layout missing any of these ids cannot be bound.
    target.contentIv = Utils.findRequiredViewAsType(source, R.id.content_iv, "field 'contentIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.yjTv = Utils.findRequiredViewAsType(source, R.id.yj_tv, "field 'yjTv'", TextView.class);
    target.zdjTv = Utils.findRequiredViewAsType(source, R.id.zdj_tv, "field 'zdjTv'", TextView.class);
    target.ykjTv = Utils.findRequiredViewAsType(source, R.id.ykj_tv, "field 'ykjTv'", TextView.class);
    target.syTv = Utils.findRequiredViewAsType(source, R.id.sy_tv, "field 'syTv'", TextView.class);
    target.maqgTv = Utils.findRequiredViewAsType(source, R.id.maqg_tv, "field 'maqgTv'", TextView.class);
    target.hTv = Utils.findRequiredViewAsType(source, R.id.h_tv, "field 'hTv'", TextView.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.m_tv, "field 'mTv'", TextView.class);
    target.sTv = Utils.findRequiredViewAsType(source, R.id.s_tv, "field 'sTv'", TextView.class);
    target.jxkjTv = Utils.findRequiredViewAsType(source, R.id.jxkj_tv, "field 'jxkjTv'", TextView.class);
    target.msqgRl = Utils.findRequiredViewAsType(source, R.id.msqg_rl, "field 'msqgRl'", RelativeLayout.class);
    target.jxkj_rl = Utils.findRequiredViewAsType(source, R.id.jxkj_rl, "field 'jxkj_rl'", RelativeLayout.class);
    target.yjRl = Utils.findRequiredViewAsType(source, R.id.yj_rl, "field 'yjRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BargainYkjListAdapter.ViewHolder target = this.target;
    // The holder reference is copied before clearing so the fields below can still be reset, and
    // the null check makes a double unbind an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the holder with no references to the row's views.
    target.contentIv = null;
    target.titleTv = null;
    target.yjTv = null;
    target.zdjTv = null;
    target.ykjTv = null;
    target.syTv = null;
    target.maqgTv = null;
    target.hTv = null;
    target.mTv = null;
    target.sTv = null;
    target.jxkjTv = null;
    target.msqgRl = null;
    target.jxkj_rl = null;
    target.yjRl = null;
  }
}
