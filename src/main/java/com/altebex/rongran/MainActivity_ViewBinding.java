/*
 * Binds eight MainActivity view fields from a root view and sends clicks on four of them to the
 * activity's onViewClicked(View). unbind reverses this. The constructor looks up each id through
 * Utils, which fails when a required view is absent. For the four clickable views it also keeps
 * the raw View in a private field so unbind can detach its listener. unbind must run at most once:
 * a second call finds target null and throws. After unbind all eight bound fields of the activity
 * are null.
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

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity being bound. It is set by the constructor and cleared at the end of unbind, which
   * also uses it as the already-unbound flag.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view. The three View fields
   * below serve the same purpose for their views.
   */
  private View approveOkView;

  private View borrowMoneyDingdanView;

  private View borrowMoneyHuanView;

  private View borrowMoneyOkView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.undrawn = Utils.findRequiredViewAsType(source, R.id.undrawn, "field 'undrawn'", TextView.class);
    target.remainingUndrawn = Utils.findRequiredViewAsType(source, R.id.remaining_undrawn, "field 'remainingUndrawn'", TextView.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // raw View is also needed, to attach the listener and to keep for unbind.
    view = Utils.findRequiredView(source, R.id.approve_ok, "field 'approveOk' and method 'onViewClicked'");
    target.approveOk = Utils.castView(view, R.id.approve_ok, "field 'approveOk'", Button.class);
    approveOkView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on a later
    // main-thread pass. Every listener passes the clicked view, so the activity tells the four
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrow_money_dingdan, "field 'borrowMoneyDingdan' and method 'onViewClicked'");
    target.borrowMoneyDingdan = Utils.castView(view, R.id.borrow_money_dingdan, "field 'borrowMoneyDingdan'", LinearLayout.class);
    borrowMoneyDingdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrow_money_huan, "field 'borrowMoneyHuan' and method 'onViewClicked'");
    target.borrowMoneyHuan = Utils.castView(view, R.id.borrow_money_huan, "field 'borrowMoneyHuan'", LinearLayout.class);
    borrowMoneyHuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrow_money_ok, "field 'borrowMoneyOk' and method 'onViewClicked'");
    target.borrowMoneyOk = Utils.castView(view, R.id.borrow_money_ok, "field 'borrowMoneyOk'", LinearLayout.class);
    borrowMoneyOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.approveRenz = Utils.findRequiredViewAsType(source, R.id.approve_renz, "field 'approveRenz'", TextView.class);
    target.approveLin = Utils.findRequiredViewAsType(source, R.id.approve_lin, "field 'approveLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Throwing here keeps the code below from calling
    // setOnClickListener on View fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.undrawn = null;
    target.remainingUndrawn = null;
    target.approveOk = null;
    target.borrowMoneyDingdan = null;
    target.borrowMoneyHuan = null;
    target.borrowMoneyOk = null;
    target.approveRenz = null;
    target.approveLin = null;

    // The listeners are detached as well as the fields cleared, so the views stop holding the
    // anonymous listeners, which reference target.
    approveOkView.setOnClickListener(null);
    approveOkView = null;
    borrowMoneyDingdanView.setOnClickListener(null);
    borrowMoneyDingdanView = null;
    borrowMoneyHuanView.setOnClickListener(null);
    borrowMoneyHuanView = null;
    borrowMoneyOkView.setOnClickListener(null);
    borrowMoneyOkView = null;

    this.target = null;
  }
}
