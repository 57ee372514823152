/*
 * Binds the login screen's two input fields and three buttons to the target activity, and routes
 * register and forgot-password clicks to its onViewClicked(View). The login button only gets its
 * field assigned. unbind nulls all five fields, detaches the two listeners set here and refuses a
 * second call.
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

public class EnterActivity_ViewBinding<T extends EnterActivity> implements Unbinder {
  protected T target;

  private View view2131820793;

  private View view2131820792;

  @UiThread
  public EnterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.user = Utils.findRequiredViewAsType(source, R.id.login_user_edit, "field 'user'", EditText.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.login_passwd_edit, "field 'passwd'", EditText.class);
    // No listener is set here, because the activity sets the login button's click handler itself
    // in onCreate.
    target.btnLoginLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'btnLoginLogin'", Button.class);
    view = Utils.findRequiredView(source, R.id.login_register_btn, "field 'loginRegisterBtn' and method 'onViewClicked'");
    target.loginRegisterBtn = Utils.castView(view, R.id.login_register_btn, "field 'loginRegisterBtn'", Button.class);
    // Held only so unbind can detach this listener.
    view2131820793 = view;
    // Both listeners pass the clicked view, which onViewClicked switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_passwd_btn, "field 'forgetPasswdBtn' and method 'onViewClicked'");
    target.forgetPasswdBtn = Utils.castView(view, R.id.forget_passwd_btn, "field 'forgetPasswdBtn'", Button.class);
    view2131820792 = view;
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
    // target is nulled at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user = null;
    target.passwd = null;
    target.btnLoginLogin = null;
    target.loginRegisterBtn = null;
    target.forgetPasswdBtn = null;

    view2131820793.setOnClickListener(null);
    view2131820793 = null;
    view2131820792.setOnClickListener(null);
    view2131820792 = null;

    this.target = null;
  }
}
