/*
 * Butter Knife binding for the text row holder of HelpMoneyAdapter: the constructor finds the
 * help_money_tv TextView in the row and stores it in the holder, and unbind clears that field
 * again.
 */
package com.zenteto.yikatong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

public class HelpMoneyAdapter$ViewHolder1_ViewBinding implements Unbinder {
  private HelpMoneyAdapter.ViewHolder1 target;

  @UiThread
  public HelpMoneyAdapter$ViewHolder1_ViewBinding(HelpMoneyAdapter.ViewHolder1 target,
      View source) {
    this.target = target;

    target.helpMoneyTv = Utils.findRequiredViewAsType(source, R.id.help_money_tv, "field 'helpMoneyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpMoneyAdapter.ViewHolder1 target = this.target;
    // The target is nulled before the field is cleared, so a second unbind finds null here and
    // throws; each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpMoneyTv = null;
  }
}
