/*
 * Binds ChangePasswordActivity's four views from source by id, throwing if one is missing or has
 * another type, and routes clicks on the submit button to onViewClicked. unbind reverses this and
 * may run only once.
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

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the submit button so unbind can detach its listener after the target's fields are
   * cleared.
   */
  private View view2131820777;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.changeRegisterMobile = Utils.findRequiredViewAsType(source, R.id.change_register_mobile, "field 'changeRegisterMobile'", EditText.class);
    target.changeRegisterPassword = Utils.findRequiredViewAsType(source, R.id.change_register_password, "field 'changeRegisterPassword'", EditText.class);
    target.changeOkPassword = Utils.findRequiredViewAsType(source, R.id.change_ok_password, "field 'changeOkPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_register_ok, "field 'changeRegisterOk' and method 'onViewClicked'");
    target.changeRegisterOk = Utils.castView(view, R.id.change_register_ok, "field 'changeRegisterOk'", Button.class);
    view2131820777 = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a fast
    // double tap reaches onViewClicked once.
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
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.changeRegisterMobile = null;
    target.changeRegisterPassword = null;
    target.changeOkPassword = null;
    target.changeRegisterOk = null;

    view2131820777.setOnClickListener(null);
    view2131820777 = null;

    this.target = null;
  }
}
