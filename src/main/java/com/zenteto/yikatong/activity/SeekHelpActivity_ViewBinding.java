/*
 * Binds SeekHelpActivity's views. The constructor finds the tab layout and pager by id and stores
 * them in the activity's fields. It also puts a debounced click listener on the back button that
 * calls onViewClicked. unbind undoes all of this and can run only once; a second call throws
 * IllegalStateException.
 */
package com.zenteto.yikatong.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenteto.yikatong.R;

public class SeekHelpActivity_ViewBinding implements Unbinder {
  private SeekHelpActivity target;

  private View view2131296810;

  @UiThread
  public SeekHelpActivity_ViewBinding(SeekHelpActivity target) {
    // With no root given, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekHelpActivity_ViewBinding(final SeekHelpActivity target, View source) {
    this.target = target;

    View view;
    target.seekHelpTl = Utils.findRequiredViewAsType(source, R.id.seek_help_tl, "field 'seekHelpTl'", TabLayout.class);
    target.seekHelpVp = Utils.findRequiredViewAsType(source, R.id.seek_help_vp, "field 'seekHelpVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.seek_help_back, "method 'onViewClicked'");
    // The back view is kept so unbind can remove its listener later.
    view2131296810 = view;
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
    SeekHelpActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekHelpTl = null;
    target.seekHelpVp = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
  }
}
