/*
 * Binds SettingActivity's four views from a source view and attaches debounced click listeners to
 * three of them, all forwarding to the activity's one onClick; unbind clears the fields and
 * detaches the listeners. The one-argument constructor looks in the decor view, so it needs the
 * content view set first, and unbind may run only once.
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
 * Binds SettingActivity's four fields and sends clicks on iv_back, tv_logout and
 * tv_logout_account to onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value is what the already-cleared check tests.
   */
  private SettingActivity target;

  private View ivBackView;
  private View tvLogoutView;
  private View tvLogoutAccountView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, naming the field, if iv_back is missing or is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_title has no listener, so its view is not kept for unbinding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout_account, "field 'tvLogoutAccount' and method 'onClick'");
    target.tvLogoutAccount = Utils.castView(view, R.id.tv_logout_account, "field 'tvLogoutAccount'", TextView.class);
    tvLogoutAccountView = view;
    // Each clickable view gets its own listener instance, but all of them call the same onClick,
    // which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvLogout = null;
    target.tvLogoutAccount = null;

    // Nulling the listeners stops the views from keeping the activity reachable after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    tvLogoutAccountView.setOnClickListener(null);
    tvLogoutAccountView = null;
  }
}
