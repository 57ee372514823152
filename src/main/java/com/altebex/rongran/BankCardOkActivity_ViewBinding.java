/*
 * Binds the bank-card result screen's views into a BankCardOkActivity, wires two of them to click
 * handlers, and undoes it all in unbind. The constructor looks up each view by id inside the given
 * source view and stores it in a field of the target. The two clickable views are also kept here
 * so unbind can detach their listeners later. unbind must follow the constructor and run at most
 * once; a second call throws because target is already null.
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

public class BankCardOkActivity_ViewBinding<T extends BankCardOkActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View bankCardOkDhView;

  private View zaixianKefuView;

  @UiThread
  public BankCardOkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field if the id is missing or has
    // another type, so the layout must contain all these views.
    target.bankCardImg = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_img, "field 'bankCardImg'", ImageView.class);
    target.bankCardEnter = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_enter, "field 'bankCardEnter'", TextView.class);
    target.bankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_name, "field 'bankCardName'", TextView.class);
    target.bankCardTime = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_time, "field 'bankCardTime'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.bank_card_ok_dh, "field 'bankCardOkDh' and method 'onViewClicked'");
    target.bankCardOkDh = Utils.castView(view, R.id.bank_card_ok_dh, "field 'bankCardOkDh'", ImageView.class);
    bankCardOkDhView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks; this one passes the clicked
    // view to the target's onViewClicked(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bankCardOkTel = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_tel, "field 'bankCardOkTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
    target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", ImageView.class);
    zaixianKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the target's no-argument onViewClicked overload, not the View-taking one used
        // above.
        target.onViewClicked();
      }
    });
    target.bankCardFail = Utils.findRequiredViewAsType(source, R.id.bank_card_fail, "field 'bankCardFail'", TextView.class);
    target.yhkT = Utils.findRequiredViewAsType(source, R.id.yhk_t, "field 'yhkT'", TextView.class);
    target.bankCardOkLiji = Utils.findRequiredViewAsType(source, R.id.bank_card_ok_liji, "field 'bankCardOkLiji'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bankCardImg = null;
    target.bankCardEnter = null;
    target.bankCardName = null;
    target.bankCardTime = null;
    target.bankCardOkDh = null;
    target.bankCardOkTel = null;
    target.zaixianKefu = null;
    target.bankCardFail = null;
    target.yhkT = null;
    target.bankCardOkLiji = null;

    // Clearing the listeners drops the anonymous classes' reference to the target, so the views no
    // longer keep the activity reachable.
    bankCardOkDhView.setOnClickListener(null);
    bankCardOkDhView = null;
    zaixianKefuView.setOnClickListener(null);
    zaixianKefuView = null;

    this.target = null;
  }
}
