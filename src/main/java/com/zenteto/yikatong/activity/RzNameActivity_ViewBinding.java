/*
 * Connects RzNameActivity to its layout. The constructor looks up each bound view by ID, stores it
 * in the activity's matching field and attaches the back-button click listener. unbind later
 * undoes all of this. The lookups run right away, so construction has to follow the activity
 * setting its content view.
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

public class RzNameActivity_ViewBinding implements Unbinder {
  private RzNameActivity target;

  private View view2131296595;

  @UiThread
  public RzNameActivity_ViewBinding(RzNameActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RzNameActivity_ViewBinding(final RzNameActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the ID is absent or the view has
    // another type. A layout change therefore fails here rather than as a later null field.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", EditText.class);
    target.bankEt = Utils.findRequiredViewAsType(source, R.id.bank_et, "field 'bankEt'", EditText.class);
    target.wxUpLoadTv = Utils.findRequiredViewAsType(source, R.id.wx_upLoad_tv, "field 'wxUpLoadTv'", TextView.class);
    target.wxUpLoadIv = Utils.findRequiredViewAsType(source, R.id.wx_upLoad_iv, "field 'wxUpLoadIv'", ImageView.class);
    target.alipayUpLoadTv = Utils.findRequiredViewAsType(source, R.id.alipay_upLoad_tv, "field 'alipayUpLoadTv'", TextView.class);
    target.alipayUpLoadIv = Utils.findRequiredViewAsType(source, R.id.alipay_upLoad_iv, "field 'alipayUpLoadIv'", ImageView.class);
    target.idNumEt = Utils.findRequiredViewAsType(source, R.id.idNum_et, "field 'idNumEt'", EditText.class);
    target.idCardIv = Utils.findRequiredViewAsType(source, R.id.idCard_iv, "field 'idCardIv'", ImageView.class);
    target.alipayIv = Utils.findRequiredViewAsType(source, R.id.alipay_iv, "field 'alipayIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onClick'");
    // The back-button view is kept so that unbind can detach its listener.
    view2131296595 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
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
    RzNameActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.nameEt = null;
    target.mobileEt = null;
    target.bankEt = null;
    target.wxUpLoadTv = null;
    target.wxUpLoadIv = null;
    target.alipayUpLoadTv = null;
    target.alipayUpLoadIv = null;
    target.idNumEt = null;
    target.idCardIv = null;
    target.alipayIv = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
  }
}
