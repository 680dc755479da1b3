/*
 * Binds WaitSignActivty's back icon, title and recycler fields to views found under a source view,
 * sends back-icon clicks through a debouncing listener to the activity's onClick, and reverses
 * this in unbind. The one-argument constructor takes the root from the window's decor view, so the
 * content view must be set first. A second unbind throws because target has already been nulled.
 */
package com.jd.esign.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jd.esign.R;

public class WaitSignActivty_ViewBinding implements Unbinder {
  private WaitSignActivty target;

  private View ivBackView;

  @UiThread
  public WaitSignActivty_ViewBinding(WaitSignActivty activty) {
    this(activty, activty.getWindow().getDecorView());
  }

  @UiThread
  public WaitSignActivty_ViewBinding(final WaitSignActivty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept apart from the activity's ivBack field so unbind can remove the listener after nulling
    // that field.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitSignActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recycler = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
