/*
 * Binds the register screen's views from source onto a RegisterActivity's fields and routes clicks
 * on three of them to its onViewClicked, then undoes all of it in unbind. The constructor looks up
 * each view by id and fails on a missing one. It keeps the three clickable views in fields so
 * unbind can detach their listeners. unbind can run only once per binding, because it clears
 * target and a second call throws.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the other two view fields serve the
   * same purpose.
   */
  private View view2131820836;

  private View view2131820840;

  private View view2131820841;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not an
    // EditText; the quoted text names the field in that error.
    target.editRegisterMobile = Utils.findRequiredViewAsType(source, R.id.edit_register_mobile, "field 'editRegisterMobile'", EditText.class);
    target.editRegisterValid = Utils.findRequiredViewAsType(source, R.id.edit_register_valid, "field 'editRegisterValid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_register_validcode, "field 'editRegisterValidcode' and method 'onViewClicked'");
    target.editRegisterValidcode = Utils.castView(view, R.id.edit_register_validcode, "field 'editRegisterValidcode'", Button.class);
    view2131820836 = view;
    // Debounced: after a click is dispatched, further clicks on debounced views are ignored until
    // the main thread re-enables them, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editRegisterPassword = Utils.findRequiredViewAsType(source, R.id.edit_register_password, "field 'editRegisterPassword'", EditText.class);
    target.editOkPassword = Utils.findRequiredViewAsType(source, R.id.edit_ok_password, "field 'editOkPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_read, "field 'editRead' and method 'onViewClicked'");
    target.editRead = Utils.castView(view, R.id.edit_read, "field 'editRead'", LinearLayout.class);
    view2131820840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_register_ok, "field 'editRegisterOk' and method 'onViewClicked'");
    target.editRegisterOk = Utils.castView(view, R.id.edit_register_ok, "field 'editRegisterOk'", Button.class);
    view2131820841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // editEnterOk is bound without a listener, so its clicks never reach onViewClicked through
    // this binding.
    target.editEnterOk = Utils.findRequiredViewAsType(source, R.id.edit_enter_ok, "field 'editEnterOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editRegisterMobile = null;
    target.editRegisterValid = null;
    target.editRegisterValidcode = null;
    target.editRegisterPassword = null;
    target.editOkPassword = null;
    target.editRead = null;
    target.editRegisterOk = null;
    target.editEnterOk = null;

    // Removing the listeners drops the views' references to target held by the anonymous classes.
    view2131820836.setOnClickListener(null);
    view2131820836 = null;
    view2131820840.setOnClickListener(null);
    view2131820840 = null;
    view2131820841.setOnClickListener(null);
    view2131820841 = null;

    this.target = null;
  }
}
