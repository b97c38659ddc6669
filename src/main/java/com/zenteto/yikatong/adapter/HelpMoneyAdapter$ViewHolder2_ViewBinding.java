/*
 * Butter Knife binding for the edit row holder of HelpMoneyAdapter: the constructor finds the
 * help_money_et EditText in the row and stores it in the holder, and unbind clears that field
 * again.
 */
package com.zenteto.yikatong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

public class HelpMoneyAdapter$ViewHolder2_ViewBinding implements Unbinder {
  private HelpMoneyAdapter.ViewHolder2 target;

  @UiThread
  public HelpMoneyAdapter$ViewHolder2_ViewBinding(HelpMoneyAdapter.ViewHolder2 target,
      View source) {
    this.target = target;

    target.helpMoneyEt = Utils.findRequiredViewAsType(source, R.id.help_money_et, "field 'helpMoneyEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpMoneyAdapter.ViewHolder2 target = this.target;
    // The target is nulled before the field is cleared, so a second unbind finds null here and
    // throws; each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpMoneyEt = null;
  }
}
