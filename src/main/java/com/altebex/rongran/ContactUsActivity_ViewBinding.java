/*
 * Binds ContactUsActivity's two icons and its phone-number text from source by id, throwing if any
 * is missing or has another type. Both icons get debouncing click listeners that pass the clicked
 * view to onViewClicked, whose id switch tells them apart; the text view gets no listener.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactUsActivity_ViewBinding<T extends ContactUsActivity> implements Unbinder {
  protected T target;

  /**
   * These two fields keep the clickable icons so unbind can remove their listeners.
   */
  private View view2131820779;

  private View view2131820685;

  @UiThread
  public ContactUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contact_us_dh, "field 'contactUsDh' and method 'onViewClicked'");
    target.contactUsDh = Utils.castView(view, R.id.contact_us_dh, "field 'contactUsDh'", ImageView.class);
    view2131820779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contactUsTel = Utils.findRequiredViewAsType(source, R.id.contact_us_tel, "field 'contactUsTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
    target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", ImageView.class);
    view2131820685 = view;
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
    // Clearing target at the end marks the binding as used, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactUsDh = null;
    target.contactUsTel = null;
    target.zaixianKefu = null;

    view2131820779.setOnClickListener(null);
    view2131820779 = null;
    view2131820685.setOnClickListener(null);
    view2131820685 = null;

    this.target = null;
  }
}
