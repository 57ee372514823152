/*
 * Butter Knife binder for InstallActivity. The constructor looks up three required LinearLayouts
 * in source, stores each one in the activity's field and routes debounced clicks on it to
 * onViewClicked, passing the clicked view. unbind reverses all of this and may be called only
 * once.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds InstallActivity's three settings rows; each sends its clicks to onViewClicked.
 */
public class InstallActivity_ViewBinding<T extends InstallActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are also kept here, so unbind can still clear their listeners after the
   * activity's fields are nulled.
   */
  private View view2131230926;

  private View view2131230927;

  private View view2131230928;

  @UiThread
  public InstallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the layout lacks the
    // id, so a missing row fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.install_pass, "field 'installPass' and method 'onViewClicked'");
    target.installPass = Utils.castView(view, R.id.install_pass, "field 'installPass'", LinearLayout.class);
    view2131230926 = view;
    // Butter Knife's debouncing listener drops further clicks, on any bound view, until a reset it
    // posts to the main thread has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.install_car, "field 'installCar' and method 'onViewClicked'");
    target.installCar = Utils.castView(view, R.id.install_car, "field 'installCar'", LinearLayout.class);
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.install_gx, "field 'installGx' and method 'onViewClicked'");
    target.installGx = Utils.castView(view, R.id.install_gx, "field 'installGx'", LinearLayout.class);
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.installPass = null;
    target.installCar = null;
    target.installGx = null;

    // Removing the listeners means the views no longer hold the activity through these anonymous
    // listeners.
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230928.setOnClickListener(null);
    view2131230928 = null;

    this.target = null;
  }
}
