/*
 * Binds the emergency contact screen's views to fields of the target activity and connects its
 * three clickable views to the activity's click handlers. The constructor looks up each view by id
 * on the source view, fills the target's fields and keeps each clickable view in a field of its
 * own. unbind later clears the target's fields, removes those listeners and drops the target, and
 * it can run only once.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EmergencyContactActivity_ViewBinding<T extends EmergencyContactActivity> implements Unbinder {
  protected T target;

  private View view2131820782;

  private View view2131820785;

  private View view2131820787;

  @UiThread
  public EmergencyContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view has another type, so
    // a layout mismatch shows up at bind time rather than as a null later.
    target.emergencyContactName = Utils.findRequiredViewAsType(source, R.id.emergency_contact_name, "field 'emergencyContactName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_gx, "field 'emergencyContactGx' and method 'onViewClicked'");
    target.emergencyContactGx = Utils.castView(view, R.id.emergency_contact_gx, "field 'emergencyContactGx'", TextView.class);
    // Kept only so unbind can remove this listener, since the target's field is nulled separately.
    view2131820782 = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before it re-arms, so a
    // quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactPon = Utils.findRequiredViewAsType(source, R.id.emergency_contact_pon, "field 'emergencyContactPon'", EditText.class);
    target.emergencyContactName2 = Utils.findRequiredViewAsType(source, R.id.emergency_contact_name2, "field 'emergencyContactName2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_gx2, "field 'emergencyContactGx2' and method 'onViewClicked'");
    target.emergencyContactGx2 = Utils.castView(view, R.id.emergency_contact_gx2, "field 'emergencyContactGx2'", TextView.class);
    view2131820785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emergencyContactPon2 = Utils.findRequiredViewAsType(source, R.id.emergency_contact_pon2, "field 'emergencyContactPon2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.emergency_contact_xia, "field 'emergencyContactXia' and method 'onViewClicked'");
    target.emergencyContactXia = Utils.castView(view, R.id.emergency_contact_xia, "field 'emergencyContactXia'", Button.class);
    view2131820787 = view;
    // The button calls the no-argument onViewClicked overload, while the two TextViews above pass
    // the clicked view along.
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
    // target is set to null at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emergencyContactName = null;
    target.emergencyContactGx = null;
    target.emergencyContactPon = null;
    target.emergencyContactName2 = null;
    target.emergencyContactGx2 = null;
    target.emergencyContactPon2 = null;
    target.emergencyContactXia = null;

    // Listeners are detached before the views are dropped so the anonymous listeners no longer
    // hold the target activity.
    view2131820782.setOnClickListener(null);
    view2131820782 = null;
    view2131820785.setOnClickListener(null);
    view2131820785 = null;
    view2131820787.setOnClickListener(null);
    view2131820787 = null;

    this.target = null;
  }
}
