/*
 * Binds the loan application screen's views into a BorrowMoneyActivity and routes clicks on the
 * amount selector and the confirm button to its onViewClicked(View). The constructor finds each
 * required view by id inside source and assigns it to the matching field of the target. The two
 * clickable views are also kept here so unbind can later detach their listeners and clear every
 * field. unbind throws if it is called after the bindings have already been cleared.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BorrowMoneyActivity_ViewBinding<T extends BorrowMoneyActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind, which uses the null to detect a repeat
   * call.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View moneyXialaView;

  private View moneyOkView;

  @UiThread
  public BorrowMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup fail with an error naming the field and
    // method in the quoted text.
    View view = Utils.findRequiredView(source, R.id.money_xiala, "field 'moneyXiala' and method 'onViewClicked'");
    target.moneyXiala = Utils.castView(view, R.id.money_xiala, "field 'moneyXiala'", LinearLayout.class);
    moneyXialaView = view;
    // Both clickable views forward to the same onViewClicked(View), which tells them apart by id;
    // the debouncing listener filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_ok, "field 'moneyOk' and method 'onViewClicked'");
    target.moneyOk = Utils.castView(view, R.id.money_ok, "field 'moneyOk'", Button.class);
    moneyOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views only get fields assigned; none of them receive click listeners here.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.lGa = Utils.findRequiredViewAsType(source, R.id.l_ga, "field 'lGa'", LinearLayout.class);
    target.lGb = Utils.findRequiredViewAsType(source, R.id.l_gb, "field 'lGb'", LinearLayout.class);
    target.lGc = Utils.findRequiredViewAsType(source, R.id.l_gc, "field 'lGc'", LinearLayout.class);
    target.borrowDays = Utils.findRequiredViewAsType(source, R.id.borrow_days, "field 'borrowDays'", TextView.class);
    target.interestFee = Utils.findRequiredViewAsType(source, R.id.interest_fee, "field 'interestFee'", TextView.class);
    target.manageFee = Utils.findRequiredViewAsType(source, R.id.manage_fee, "field 'manageFee'", TextView.class);
    target.transferredAmount = Utils.findRequiredViewAsType(source, R.id.transferred_amount, "field 'transferredAmount'", TextView.class);
    target.bankcardName = Utils.findRequiredViewAsType(source, R.id.bankcard_name, "field 'bankcardName'", TextView.class);
    target.borrowFormula = Utils.findRequiredViewAsType(source, R.id.borrow_formula, "field 'borrowFormula'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind throws here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyXiala = null;
    target.moneyOk = null;
    target.money = null;
    target.lGa = null;
    target.lGb = null;
    target.lGc = null;
    target.borrowDays = null;
    target.interestFee = null;
    target.manageFee = null;
    target.transferredAmount = null;
    target.bankcardName = null;
    target.borrowFormula = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // target through the anonymous listeners.
    moneyXialaView.setOnClickListener(null);
    moneyXialaView = null;
    moneyOkView.setOnClickListener(null);
    moneyOkView = null;

    this.target = null;
  }
}
