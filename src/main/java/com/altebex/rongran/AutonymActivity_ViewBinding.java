/*
 * Connects AutonymActivity's annotated fields and click handlers to the views of its inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id in source, checks
 * its type and assigns it to the target's field. The two clickable views also get debouncing
 * listeners that call the matching onViewClicked overload. unbind clears the fields and listeners
 * and can succeed only once per binding.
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

public class AutonymActivity_ViewBinding<T extends AutonymActivity> implements Unbinder {
  protected T target;

  private View autonymDhView;

  private View zaixianKefuView;

  @UiThread
  public AutonymActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, using this description, when the layout lacks
    // the id. castView throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.autonym_dh, "field 'autonymDh' and method 'onViewClicked'");
    target.autonymDh = Utils.castView(view, R.id.autonym_dh, "field 'autonymDh'", ImageView.class);
    // Kept so that unbind can remove the listener after the target field has been cleared.
    autonymDhView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap runs the handler once. This listener passes along the clicked view, whose
    // id the switch in onViewClicked(View) tests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.autonymTel = Utils.findRequiredViewAsType(source, R.id.autonym_tel, "field 'autonymTel'", TextView.class);
    target.autonymMz = Utils.findRequiredViewAsType(source, R.id.autonym_mz, "field 'autonymMz'", TextView.class);
    target.autonymSfz = Utils.findRequiredViewAsType(source, R.id.autonym_sfz, "field 'autonymSfz'", TextView.class);
    target.autonymYxq = Utils.findRequiredViewAsType(source, R.id.autonym_yxq, "field 'autonymYxq'", TextView.class);
    target.appSm = Utils.findRequiredViewAsType(source, R.id.autonym_zt, "field 'appSm'", TextView.class);
    target.autonymTj = Utils.findRequiredViewAsType(source, R.id.autonym_tj, "field 'autonymTj'", TextView.class);
    target.autonymSh = Utils.findRequiredViewAsType(source, R.id.autonym_sh, "field 'autonymSh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
    target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", ImageView.class);
    zaixianKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, which opens the support chat.
        target.onViewClicked();
      }
    });
    target.autonymFail = Utils.findRequiredViewAsType(source, R.id.autonym_fail, "field 'autonymFail'", TextView.class);
    target.smTt = Utils.findRequiredViewAsType(source, R.id.sm_tt, "field 'smTt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.autonymDh = null;
    target.autonymTel = null;
    target.autonymMz = null;
    target.autonymSfz = null;
    target.autonymYxq = null;
    target.appSm = null;
    target.autonymTj = null;
    target.autonymSh = null;
    target.zaixianKefu = null;
    target.autonymFail = null;
    target.smTt = null;

    // The listeners are removed through the saved views because the target's fields were already
    // set to null above.
    autonymDhView.setOnClickListener(null);
    autonymDhView = null;
    zaixianKefuView.setOnClickListener(null);
    zaixianKefuView = null;

    this.target = null;
  }
}
