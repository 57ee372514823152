/*
 * Binds a ForgetPassActivity's layout views into its fields and sends clicks on its two buttons to
 * the activity's onViewClicked. unbind undoes all of this. The constructor runs on the UI thread
 * with the inflated root view, and each required lookup throws if the id is absent. unbind works
 * only once: it nulls target, so a second call throws.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPassActivity_ViewBinding<T extends ForgetPassActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener after the target's field has been nulled.
   */
  private View view2131820796;

  private View view2131820799;

  @UiThread
  public ForgetPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.forRegisterMobile = Utils.findRequiredViewAsType(source, R.id.for_register_mobile, "field 'forRegisterMobile'", EditText.class);
    target.forRegisterValid = Utils.findRequiredViewAsType(source, R.id.for_register_valid, "field 'forRegisterValid'", EditText.class);
    // Looked up as a plain View first, so the same reference can fill the typed field, take a
    // listener and be stored.
    view = Utils.findRequiredView(source, R.id.for_register_validcode, "field 'forRegisterValidcode' and method 'onViewClicked'");
    target.forRegisterValidcode = Utils.castView(view, R.id.for_register_validcode, "field 'forRegisterValidcode'", Button.class);
    view2131820796 = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not request
    // a code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method, so the activity must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.forRegisterPassword = Utils.findRequiredViewAsType(source, R.id.for_register_password, "field 'forRegisterPassword'", EditText.class);
    target.forOkPassword = Utils.findRequiredViewAsType(source, R.id.for_ok_password, "field 'forOkPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.for_register_ok, "field 'forRegisterOk' and method 'onViewClicked'");
    target.forRegisterOk = Utils.castView(view, R.id.for_register_ok, "field 'forRegisterOk'", Button.class);
    view2131820799 = view;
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

    target.forRegisterMobile = null;
    target.forRegisterValid = null;
    target.forRegisterValidcode = null;
    target.forRegisterPassword = null;
    target.forOkPassword = null;
    target.forRegisterOk = null;

    // The stored views are used here because the target's button fields were already cleared
    // above.
    view2131820796.setOnClickListener(null);
    view2131820796 = null;
    view2131820799.setOnClickListener(null);
    view2131820799 = null;

    this.target = null;
  }
}
