/*
 * Binds MallFragment's category list and pull-to-refresh content list from its layout in the
 * constructor, and clears both fields on unbind. No click listeners are attached here, and a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.zenteto.yikatong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.typeLv = Utils.findRequiredViewAsType(source, R.id.type_lv, "field 'typeLv'", ListView.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    // The null target is the only record that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLv = null;
    target.contentLv = null;
  }
}
