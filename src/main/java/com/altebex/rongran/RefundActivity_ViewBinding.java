/*
 * Connects RefundActivity's annotated fields to views found under a root view and routes clicks on
 * four of them to onViewClicked. The constructor looks up each view by id and casts it to the
 * field's type. For the four clickable views it also keeps a reference and attaches a debouncing
 * listener. unbind reverses this: it nulls the fields, detaches the listeners and can succeed only
 * once per binding.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RefundActivity_ViewBinding<T extends RefundActivity> implements Unbinder {
  protected T target;

  /**
   * References to the four clickable views, kept so unbind can remove their listeners.
   */
  private View view2131820828;

  private View view2131820831;

  private View view2131820830;

  private View view2131820832;

  @UiThread
  public RefundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description if source has no view with
    // this id. The text names both the field and the click method tied to it.
    view = Utils.findRequiredView(source, R.id.refund_zhinajin, "field 'refundZhinajin' and method 'onViewClicked'");
    target.refundZhinajin = Utils.castView(view, R.id.refund_zhinajin, "field 'refundZhinajin'", ImageView.class);
    view2131820828 = view;
    // The debouncing listener suppresses rapid repeat clicks. Each listener forwards the tapped
    // view, so onViewClicked's switch on its id tells the four apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_lian, "field 'refundLian' and method 'onViewClicked'");
    target.refundLian = Utils.castView(view, R.id.refund_lian, "field 'refundLian'", CheckBox.class);
    view2131820831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_zfb, "field 'refundZfb' and method 'onViewClicked'");
    target.refundZfb = Utils.castView(view, R.id.refund_zfb, "field 'refundZfb'", CheckBox.class);
    view2131820830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_liji, "field 'refundLiji' and method 'onViewClicked'");
    target.refundLiji = Utils.castView(view, R.id.refund_liji, "field 'refundLiji'", Button.class);
    view2131820832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four amount labels are only looked up and typed, with no listener attached.
    target.refundZe = Utils.findRequiredViewAsType(source, R.id.refund_ze, "field 'refundZe'", TextView.class);
    target.refundBj = Utils.findRequiredViewAsType(source, R.id.refund_bj, "field 'refundBj'", TextView.class);
    target.refundSxf = Utils.findRequiredViewAsType(source, R.id.refund_sxf, "field 'refundSxf'", TextView.class);
    target.refundZnj = Utils.findRequiredViewAsType(source, R.id.refund_znj, "field 'refundZnj'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refundZhinajin = null;
    target.refundLian = null;
    target.refundZfb = null;
    target.refundLiji = null;
    target.refundZe = null;
    target.refundBj = null;
    target.refundSxf = null;
    target.refundZnj = null;

    // Listeners are removed so the views no longer hold a path back to target's onViewClicked
    // after unbinding.
    view2131820828.setOnClickListener(null);
    view2131820828 = null;
    view2131820831.setOnClickListener(null);
    view2131820831 = null;
    view2131820830.setOnClickListener(null);
    view2131820830 = null;
    view2131820832.setOnClickListener(null);
    view2131820832 = null;

    this.target = null;
  }
}
