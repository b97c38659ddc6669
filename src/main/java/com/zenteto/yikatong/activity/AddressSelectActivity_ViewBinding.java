/*
 * Connects AddressSelectActivity's title and picker fields to their layout views and wires the
 * back icon to onViewClicked. It keeps the activity and the icon so unbind can clear both. The
 * single-argument constructor uses the window's decor view as the search root, and each required
 * lookup throws if its view is missing or has the wrong type.
 */
package com.zenteto.yikatong.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;
import com.ywp.addresspickerlib.AddressPickerView;

public class AddressSelectActivity_ViewBinding implements Unbinder {
  private AddressSelectActivity target;

  /**
   * Holds the back icon so unbind can remove its click listener.
   */
  private View view2131296709;

  @UiThread
  public AddressSelectActivity_ViewBinding(AddressSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSelectActivity_ViewBinding(final AddressSelectActivity target, View source) {
    this.target = target;

    View view;
    target.publicTitle = Utils.findRequiredViewAsType(source, R.id.public_title, "field 'publicTitle'", TextView.class);
    target.addressSelectPv = Utils.findRequiredViewAsType(source, R.id.address_select_pv, "field 'addressSelectPv'", AddressPickerView.class);
    view = Utils.findRequiredView(source, R.id.public_back_iv, "method 'onViewClicked'");
    view2131296709 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls onViewClicked only once.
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
    AddressSelectActivity target = this.target;
    // Unbinding works only once; target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicTitle = null;
    target.addressSelectPv = null;

    view2131296709.setOnClickListener(null);
    view2131296709 = null;
  }
}
