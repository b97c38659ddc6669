/*
 * Connects SeekHelpFra1's list field to the view with id help_fra_lv inside source, and clears
 * that field again on unbind.
 */
package com.zenteto.yikatong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;

public class SeekHelpFra1_ViewBinding implements Unbinder {
  private SeekHelpFra1 target;

  @UiThread
  public SeekHelpFra1_ViewBinding(SeekHelpFra1 target, View source) {
    this.target = target;

    // ButterKnife throws if no view with this id exists or it isn't a PullToRefreshListView.
    target.helpFraLv = Utils.findRequiredViewAsType(source, R.id.help_fra_lv, "field 'helpFraLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekHelpFra1 target = this.target;
    // Binding is single-use: target is nulled first, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpFraLv = null;
  }
}
