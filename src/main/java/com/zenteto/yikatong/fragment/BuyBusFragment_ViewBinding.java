/*
 * Connects a BuyBusFragment to its layout: the constructor finds each required view in the source
 * view, stores it in the fragment's fields, and sends clicks on the select-all box, the js_tv text
 * and the right icon area to the fragment's onClick. unbind reverses this by clearing the
 * fragment's fields and the three listeners, and it may run only once per binding.
 */
package com.zenteto.yikatong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

public class BuyBusFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fragment can be reached there; null marks the binding as already
   * cleared.
   */
  private BuyBusFragment target;

  /**
   * The three view fields keep the click targets so unbind can detach their listeners;
   * right_icon_ll is kept only here and is not stored on the fragment.
   */
  private View view2131296338;

  private View view2131296586;

  private View view2131296769;

  @UiThread
  public BuyBusFragment_ViewBinding(final BuyBusFragment target, View source) {
    this.target = target;

    View view;
    target.leftBack = Utils.findRequiredViewAsType(source, R.id.left_back, "field 'leftBack'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.busLv = Utils.findRequiredViewAsType(source, R.id.bus_lv, "field 'busLv'", ListView.class);
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error. The view is fetched untyped first so the same
    // instance can be cast for the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.allSelect_ck, "field 'allSelectCk' and method 'onClick'");
    target.allSelectCk = Utils.castView(view, R.id.allSelect_ck, "field 'allSelectCk'", CheckBox.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hjTv = Utils.findRequiredViewAsType(source, R.id.hj_tv, "field 'hjTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.js_tv, "field 'jsTv' and method 'onClick'");
    target.jsTv = Utils.castView(view, R.id.js_tv, "field 'jsTv'", TextView.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_icon_ll, "method 'onClick'");
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyBusFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBack = null;
    target.titleTv = null;
    target.rightTv = null;
    target.busLv = null;
    target.allSelectCk = null;
    target.hjTv = null;
    target.moneyTv = null;
    target.jsTv = null;

    // Listeners are cleared so the views no longer hold the anonymous handlers that reference the
    // fragment.
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
  }
}
