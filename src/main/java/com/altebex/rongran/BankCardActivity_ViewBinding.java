/*
 * Assigns BankCardActivity's annotated views from its layout and routes the submit button to
 * onViewClicked through a debouncing listener. unbind reverses both and can succeed only once.
 * Each lookup throws if the id is missing from the layout or the view has the wrong type.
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

public class BankCardActivity_ViewBinding<T extends BankCardActivity> implements Unbinder {
  protected T target;

  private View bankCardLijiView;

  @UiThread
  public BankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bankCardEid = Utils.findRequiredViewAsType(source, R.id.bank_card_eid, "field 'bankCardEid'", EditText.class);
    target.bankCardYhk = Utils.findRequiredViewAsType(source, R.id.bank_card_yhk, "field 'bankCardYhk'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bank_card_liji, "field 'bankCardLiji' and method 'onViewClicked'");
    target.bankCardLiji = Utils.castView(view, R.id.bank_card_liji, "field 'bankCardLiji'", Button.class);
    // Held so that unbind can detach the listener after the target field is cleared.
    bankCardLijiView = view;
    // The debounce means a double tap before the main thread re-enables the button posts message 3
    // only once, so one burst of taps sends one apply request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_name, "field 'bankCardName'", TextView.class);
    target.bankCardSfz = Utils.findRequiredViewAsType(source, R.id.bank_card_sfz, "field 'bankCardSfz'", TextView.class);
    target.yhkTt = Utils.findRequiredViewAsType(source, R.id.yhk_tt, "field 'yhkTt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call instead of failing on the already-cleared view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bankCardEid = null;
    target.bankCardYhk = null;
    target.bankCardLiji = null;
    target.bankCardName = null;
    target.bankCardSfz = null;
    target.yhkTt = null;

    bankCardLijiView.setOnClickListener(null);
    bankCardLijiView = null;

    this.target = null;
  }
}
