/*
 * Binds RenewActivity's renewal screen: eleven views from source are stored in the target's
 * fields. The four clickable ones, renew_zhinajin, renew_lian, renew_zfb and renew_liji, forward
 * clicks to onViewClicked, which switches on the view id. unbind reverses this once: it nulls the
 * fields, detaches the four listeners it kept references to, and clears target, so a second call
 * throws.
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

public class RenewActivity_ViewBinding<T extends RenewActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields keeps a clicked view only so unbind can detach its listener;
   * view2131820852 holds renew_lian and view2131820851 holds renew_zfb.
   */
  private View view2131820849;

  private View view2131820852;

  private View view2131820851;

  private View view2131820853;

  @UiThread
  public RenewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and castView throws when the
    // view is not an ImageView; the quoted text names the field in the message.
    view = Utils.findRequiredView(source, R.id.renew_zhinajin, "field 'renewZhinajin' and method 'onViewClicked'");
    target.renewZhinajin = Utils.castView(view, R.id.renew_zhinajin, "field 'renewZhinajin'", ImageView.class);
    view2131820849 = view;
    // All four listeners are debounced. Once a click is dispatched, further debounced clicks are
    // dropped until the main thread re-enables them, which keeps a double tap on renew_liji from
    // sending two renewal requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_lian, "field 'renewLian' and method 'onViewClicked'");
    target.renewLian = Utils.castView(view, R.id.renew_lian, "field 'renewLian'", CheckBox.class);
    view2131820852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_zfb, "field 'renewZfb' and method 'onViewClicked'");
    target.renewZfb = Utils.castView(view, R.id.renew_zfb, "field 'renewZfb'", CheckBox.class);
    view2131820851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_liji, "field 'renewLiji' and method 'onViewClicked'");
    target.renewLiji = Utils.castView(view, R.id.renew_liji, "field 'renewLiji'", Button.class);
    view2131820853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These seven text views are only read and written by the activity and get no listener.
    target.renewYf = Utils.findRequiredViewAsType(source, R.id.renew_yf, "field 'renewYf'", TextView.class);
    target.renewBj = Utils.findRequiredViewAsType(source, R.id.renew_bj, "field 'renewBj'", TextView.class);
    target.renewTs = Utils.findRequiredViewAsType(source, R.id.renew_ts, "field 'renewTs'", TextView.class);
    target.renewSq = Utils.findRequiredViewAsType(source, R.id.renew_sq, "field 'renewSq'", TextView.class);
    target.renewHk = Utils.findRequiredViewAsType(source, R.id.renew_hk, "field 'renewHk'", TextView.class);
    target.renewSxf = Utils.findRequiredViewAsType(source, R.id.renew_sxf, "field 'renewSxf'", TextView.class);
    target.renewZnj = Utils.findRequiredViewAsType(source, R.id.renew_znj, "field 'renewZnj'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.renewZhinajin = null;
    target.renewLian = null;
    target.renewZfb = null;
    target.renewLiji = null;
    target.renewYf = null;
    target.renewBj = null;
    target.renewTs = null;
    target.renewSq = null;
    target.renewHk = null;
    target.renewSxf = null;
    target.renewZnj = null;

    // Removing the listeners drops the views' references to target held by the anonymous classes.
    view2131820849.setOnClickListener(null);
    view2131820849 = null;
    view2131820852.setOnClickListener(null);
    view2131820852 = null;
    view2131820851.setOnClickListener(null);
    view2131820851 = null;
    view2131820853.setOnClickListener(null);
    view2131820853 = null;

    this.target = null;
  }
}
