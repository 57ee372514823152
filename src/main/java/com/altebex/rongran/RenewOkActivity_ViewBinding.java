/*
 * Binds RenewOkActivity's four views by id and routes clicks on renew_ok_dh and renew_ok_qd to
 * onViewClicked through debounced listeners. It keeps those two views so unbind can detach them.
 * unbind nulls the fields, removes both listeners and clears target; calling it again throws.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RenewOkActivity_ViewBinding<T extends RenewOkActivity> implements Unbinder {
  protected T target;

  private View view2131820855;

  private View view2131820857;

  @UiThread
  public RenewOkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if renew_ok_je is missing or is not a TextView; the quoted text names the field in
    // that error.
    target.renewOkJe = Utils.findRequiredViewAsType(source, R.id.renew_ok_je, "field 'renewOkJe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renew_ok_dh, "field 'renewOkDh' and method 'onViewClicked'");
    target.renewOkDh = Utils.castView(view, R.id.renew_ok_dh, "field 'renewOkDh'", ImageView.class);
    view2131820855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.renewOkTel = Utils.findRequiredViewAsType(source, R.id.renew_ok_tel, "field 'renewOkTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renew_ok_qd, "field 'renewOkQd' and method 'onViewClicked'");
    target.renewOkQd = Utils.castView(view, R.id.renew_ok_qd, "field 'renewOkQd'", Button.class);
    view2131820857 = view;
    // Debounced, so repeated taps on renew_ok_qd within one dispatch send the broadcast once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.renewOkJe = null;
    target.renewOkDh = null;
    target.renewOkTel = null;
    target.renewOkQd = null;

    // Clearing the listeners drops the views' references to target held by the anonymous classes.
    view2131820855.setOnClickListener(null);
    view2131820855 = null;
    view2131820857.setOnClickListener(null);
    view2131820857 = null;

    this.target = null;
  }
}
