/*
 * Connects BorrowingDetailsActivity's annotated fields and its click method to the views in its
 * layout. ButterKnife.bind(this) in the activity creates it. The constructor finds each required
 * view in source and casts it to its field's type. For the five clickable views it also keeps the
 * view in a field and installs a listener that forwards to onViewClicked. unbind undoes all of
 * this: it nulls the fields, detaches the listeners and drops the target, so the bindings can be
 * cleared only once.
 */
package com.altebex.rongran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BorrowingDetailsActivity_ViewBinding<T extends BorrowingDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so unbind can remove their listeners later; the fields take their
   * names as they stand.
   */
  private View view2131820767;

  private View view2131820771;

  private View view2131820772;

  private View view2131820773;

  private View view2131820759;

  @UiThread
  public BorrowingDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the text names the field and
    // method so the error points at what failed to bind.
    view = Utils.findRequiredView(source, R.id.borrowing_zhinajin, "field 'borrowingZhinajin' and method 'onViewClicked'");
    target.borrowingZhinajin = Utils.castView(view, R.id.borrowing_zhinajin, "field 'borrowingZhinajin'", ImageView.class);
    view2131820767 = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables, then calls
    // the activity's shared click method with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrowing_huankuan, "field 'borrowingHuankuan' and method 'onViewClicked'");
    target.borrowingHuankuan = Utils.castView(view, R.id.borrowing_huankuan, "field 'borrowingHuankuan'", Button.class);
    view2131820771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrowing_xujie, "field 'borrowingXujie' and method 'onViewClicked'");
    target.borrowingXujie = Utils.castView(view, R.id.borrowing_xujie, "field 'borrowingXujie'", Button.class);
    view2131820772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display data are found and cast in one call, and no listener is kept for
    // them.
    target.borrowingZe = Utils.findRequiredViewAsType(source, R.id.borrowing_ze, "field 'borrowingZe'", TextView.class);
    target.borrowingTs = Utils.findRequiredViewAsType(source, R.id.borrowing_ts, "field 'borrowingTs'", TextView.class);
    target.borrowingSxf = Utils.findRequiredViewAsType(source, R.id.borrowing_sxf, "field 'borrowingSxf'", TextView.class);
    target.borrowingZt = Utils.findRequiredViewAsType(source, R.id.borrowing_zt, "field 'borrowingZt'", TextView.class);
    target.borrowingSj = Utils.findRequiredViewAsType(source, R.id.borrowing_sj, "field 'borrowingSj'", TextView.class);
    target.borrowingJk = Utils.findRequiredViewAsType(source, R.id.borrowing_jk, "field 'borrowingJk'", TextView.class);
    target.borrowingYq = Utils.findRequiredViewAsType(source, R.id.borrowing_yq, "field 'borrowingYq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrowing_xujie_t, "field 'borrowingXujieT' and method 'onViewClicked'");
    target.borrowingXujieT = Utils.castView(view, R.id.borrowing_xujie_t, "field 'borrowingXujieT'", Button.class);
    view2131820773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.borrowing_sm, "field 'borrowingSm' and method 'onViewClicked'");
    target.borrowingSm = Utils.castView(view, R.id.borrowing_sm, "field 'borrowingSm'", TextView.class);
    view2131820759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowButton = Utils.findRequiredViewAsType(source, R.id.borrow_button, "field 'borrowButton'", LinearLayout.class);
    target.borrowList = Utils.findRequiredViewAsType(source, R.id.borrow_list, "field 'borrowList'", ListView.class);
    target.borrowingBz = Utils.findRequiredViewAsType(source, R.id.borrowing_bz, "field 'borrowingBz'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here rather than on a
    // null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.borrowingZhinajin = null;
    target.borrowingHuankuan = null;
    target.borrowingXujie = null;
    target.borrowingZe = null;
    target.borrowingTs = null;
    target.borrowingSxf = null;
    target.borrowingZt = null;
    target.borrowingSj = null;
    target.borrowingJk = null;
    target.borrowingYq = null;
    target.borrowingXujieT = null;
    target.borrowingSm = null;
    target.borrowButton = null;
    target.borrowList = null;
    target.borrowingBz = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference the
    // activity.
    view2131820767.setOnClickListener(null);
    view2131820767 = null;
    view2131820771.setOnClickListener(null);
    view2131820771 = null;
    view2131820772.setOnClickListener(null);
    view2131820772 = null;
    view2131820773.setOnClickListener(null);
    view2131820773 = null;
    view2131820759.setOnClickListener(null);
    view2131820759 = null;

    // Clearing target last is what makes the guard above reject any later unbind.
    this.target = null;
  }
}
