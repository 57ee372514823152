/*
 * Butter Knife binder for ManualCertificationActivity. Two EditTexts and two TextViews are only
 * looked up and stored. Four ImageViews and one Button also get debounced click listeners. Five of
 * those listeners forward the clicked view to onViewClicked(View), while the zaixianKefu icon
 * calls the no-argument onViewClicked(), so it is handled apart from the rest. unbind nulls all
 * ten fields, detaches the six listeners and may be called only once.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ManualCertificationActivity's form, photo and phone views to onViewClicked(View), and the
 * online-support icon to onViewClicked().
 */
public class ManualCertificationActivity_ViewBinding<T extends ManualCertificationActivity> implements Unbinder {
  protected T target;

  private View view2131230944;

  private View view2131230945;

  private View view2131230946;

  private View view2131230947;

  private View view2131230949;

  private View view2131230857;

  @UiThread
  public ManualCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, throwing IllegalStateException if the id
    // is missing or the view is not an EditText.
    target.manualName = Utils.findRequiredViewAsType(source, R.id.manual_name, "field 'manualName'", EditText.class);
    target.manualHm = Utils.findRequiredViewAsType(source, R.id.manual_hm, "field 'manualHm'", EditText.class);
    // For clickable views the lookup and the cast are split, so the plain View can be kept in a
    // field for unbind.
    view = Utils.findRequiredView(source, R.id.manual_zm, "field 'manualZm' and method 'onViewClicked'");
    target.manualZm = Utils.castView(view, R.id.manual_zm, "field 'manualZm'", ImageView.class);
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through. The same listener shape is repeated for each of the
        // five views that share onViewClicked(View).
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_fm, "field 'manualFm' and method 'onViewClicked'");
    target.manualFm = Utils.castView(view, R.id.manual_fm, "field 'manualFm'", ImageView.class);
    view2131230945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_sc, "field 'manualSc' and method 'onViewClicked'");
    target.manualSc = Utils.castView(view, R.id.manual_sc, "field 'manualSc'", ImageView.class);
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_sq, "field 'manualSq' and method 'onViewClicked'");
    // Bound as a Button while its clickable neighbours are ImageViews; if the layout changes its
    // type, castView throws IllegalStateException here.
    target.manualSq = Utils.castView(view, R.id.manual_sq, "field 'manualSq'", Button.class);
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smT = Utils.findRequiredViewAsType(source, R.id.sm_t, "field 'smT'", TextView.class);
    target.manualTel = Utils.findRequiredViewAsType(source, R.id.manual_tel, "field 'manualTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.manual_dh, "field 'manualDh' and method 'onViewClicked'");
    target.manualDh = Utils.castView(view, R.id.manual_dh, "field 'manualDh'", ImageView.class);
    view2131230949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
    target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", ImageView.class);
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other listeners, this one calls the no-argument overload, so the handler does
        // not receive the clicked view.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, because target is cleared as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.manualName = null;
    target.manualHm = null;
    target.manualZm = null;
    target.manualFm = null;
    target.manualSc = null;
    target.manualSq = null;
    target.smT = null;
    target.manualTel = null;
    target.manualDh = null;
    target.zaixianKefu = null;

    // Each listener is removed before its field is dropped, so after unbind these views hold no
    // reference to the activity through a listener.
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;

    this.target = null;
  }
}
