/*
 * Butter Knife binder for WebViewActivity. It stores a TextView, a WebView, a Button and a
 * LinearLayout in the activity's fields, and sends debounced clicks on the button to the
 * no-argument onViewClicked. Only the button gets a listener, so only that view is kept here for
 * unbind to detach.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds WebViewActivity's title, WebView and agreement bar; the confirm button calls onViewClicked.
 */
public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View view2131230996;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The listener passes no view, because this is the only clickable binding in the class.
    view = Utils.findRequiredView(source, R.id.pact_ok, "field 'pactOk' and method 'onViewClicked'");
    target.pactOk = Utils.castView(view, R.id.pact_ok, "field 'pactOk'", Button.class);
    view2131230996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.pactWeb = Utils.findRequiredViewAsType(source, R.id.pact_web, "field 'pactWeb'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the last step of unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.biaoti = null;
    target.webView = null;
    target.pactOk = null;
    target.pactWeb = null;

    view2131230996.setOnClickListener(null);
    view2131230996 = null;

    this.target = null;
  }
}
