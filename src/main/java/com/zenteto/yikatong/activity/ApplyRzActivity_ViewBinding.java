/*
 * Connects ApplyRzActivity's annotated fields to the views of its layout and routes clicks from
 * seven views to its onClick. Six of the clickable views are also stored in activity fields, while
 * commit_tv gets only a listener. Each clickable view is kept in a field of its own, so unbind can
 * detach its listener later. unbind also nulls every bound activity field and may be called only
 * once.
 */
package com.zenteto.yikatong.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

import org.angmarch.views.NiceSpinner;

public class ApplyRzActivity_ViewBinding implements Unbinder {
  private ApplyRzActivity target;

  private View view2131296296;

  private View view2131296343;

  private View view2131296311;

  private View view2131296564;

  private View view2131296565;

  private View view2131296848;

  private View view2131296434;

  /**
   * Binds against the activity window's decor view, so the layout must already be set when this
   * runs.
   */
  @UiThread
  public ApplyRzActivity_ViewBinding(ApplyRzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRzActivity_ViewBinding(final ApplyRzActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from source, so a
    // layout without any of these views fails here, not later.
    view = Utils.findRequiredView(source, R.id.add_iv, "field 'addIv' and method 'onClick'");
    target.addIv = Utils.castView(view, R.id.add_iv, "field 'addIv'", ImageView.class);
    view2131296296 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // then passes the view on to the activity's switch on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.businessType = Utils.findRequiredViewAsType(source, R.id.business_type, "field 'businessType'", NiceSpinner.class);
    target.licenceEt = Utils.findRequiredViewAsType(source, R.id.licence_et, "field 'licenceEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", EditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.idCard_et, "field 'idCardEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apply_rz_back, "field 'applyRzBack' and method 'onClick'");
    target.applyRzBack = Utils.castView(view, R.id.apply_rz_back, "field 'applyRzBack'", ImageView.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopNameEt = Utils.findRequiredViewAsType(source, R.id.shop_name_et, "field 'shopNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_tv, "field 'addressTv' and method 'onClick'");
    target.addressTv = Utils.castView(view, R.id.address_tv, "field 'addressTv'", TextView.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.idCard_iv1, "field 'idCardIv1' and method 'onClick'");
    target.idCardIv1 = Utils.castView(view, R.id.idCard_iv1, "field 'idCardIv1'", ImageView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.idCard_iv2, "field 'idCardIv2' and method 'onClick'");
    target.idCardIv2 = Utils.castView(view, R.id.idCard_iv2, "field 'idCardIv2'", ImageView.class);
    view2131296565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_iv, "field 'shopIv' and method 'onClick'");
    target.shopIv = Utils.castView(view, R.id.shop_iv, "field 'shopIv'", ImageView.class);
    view2131296848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit view is looked up only to attach the click handler. The activity keeps no field
    // for it.
    view = Utils.findRequiredView(source, R.id.commit_tv, "method 'onClick'");
    view2131296434 = view;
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
    ApplyRzActivity target = this.target;
    // target is cleared before anything else, so a second call to unbind throws instead of running
    // the clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addIv = null;
    target.businessType = null;
    target.licenceEt = null;
    target.nameEt = null;
    target.mobileEt = null;
    target.idCardEt = null;
    target.addressEt = null;
    target.applyRzBack = null;
    target.shopNameEt = null;
    target.addressTv = null;
    target.idCardIv1 = null;
    target.idCardIv2 = null;
    target.shopIv = null;

    // Removing each listener stops the views from keeping the activity reachable through their
    // listeners after unbind. The saved references are then dropped as well.
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
  }
}
