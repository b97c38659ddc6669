/*
 * ButterKnife binding for BusinessCooperationActivity. The constructor finds each required view in
 * the source view and stores it in the target's fields. It routes clicks on left_back and
 * submit_tv to target.onClick through debouncing listeners and keeps those two views. unbind
 * clears the fields and listeners, and a second call throws.
 */
package com.zenteto.yikatong.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

public class BusinessCooperationActivity_ViewBinding implements Unbinder {
  private BusinessCooperationActivity target;

  /**
   * Holds the clickable view so unbind can remove its listener. The same goes for the field below.
   */
  private View view2131296595;

  private View view2131296878;

  @UiThread
  public BusinessCooperationActivity_ViewBinding(BusinessCooperationActivity target) {
    // With no source given, the window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCooperationActivity_ViewBinding(final BusinessCooperationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type, so a layout change breaks binding at once.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", EditText.class);
    target.numEt = Utils.findRequiredViewAsType(source, R.id.num_et, "field 'numEt'", EditText.class);
    target.storeEt = Utils.findRequiredViewAsType(source, R.id.store_et, "field 'storeEt'", EditText.class);
    target.licenceEt = Utils.findRequiredViewAsType(source, R.id.licence_et, "field 'licenceEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.licenceIv = Utils.findRequiredViewAsType(source, R.id.licence_iv, "field 'licenceIv'", ImageView.class);
    target.frontIv = Utils.findRequiredViewAsType(source, R.id.front_iv, "field 'frontIv'", ImageView.class);
    target.blackIv = Utils.findRequiredViewAsType(source, R.id.black_iv, "field 'blackIv'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onClick'");
    view2131296595 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
    view2131296878 = view;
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
    BusinessCooperationActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.nameEt = null;
    target.mobileEt = null;
    target.numEt = null;
    target.storeEt = null;
    target.licenceEt = null;
    target.addressEt = null;
    target.licenceIv = null;
    target.frontIv = null;
    target.blackIv = null;
    target.scrollView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
  }
}
