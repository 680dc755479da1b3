/*
 * Binds NameStateActivity's views from a source view and clears them again in unbind. Only iv_back
 * gets a listener, so only its view is kept for unbinding. The one-argument constructor searches
 * the decor view and so needs the content view to be set first.
 */
package com.jd.esign.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;

/**
 * Binds NameStateActivity's four fields and sends clicks on iv_back to onClick.
 */
public class NameStateActivity_ViewBinding implements Unbinder {
  private NameStateActivity target;

  private View ivBackView;

  @UiThread
  public NameStateActivity_ViewBinding(NameStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameStateActivity_ViewBinding(final NameStateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw at bind time, with this description, if iv_back is
    // missing or is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameStateActivity target = this.target;
    // unbind may run only once; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvState = null;

    // Detaching the listener drops the view's path back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
