/*
 * Connects PwdLoginActivity's nine view fields to the layout and wires three of the views to the
 * shared onClick handler. The constructor finds each required view by id, casts it and stores it
 * in the activity. For the register link, the SMS-code-login link and the login button, it also
 * keeps the view and installs a debouncing listener. unbind reverses this by clearing the fields
 * and detaching those three listeners, and it may run only once.
 */
package com.jd.esign.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;

public class PwdLoginActivity_ViewBinding implements Unbinder {
  private PwdLoginActivity target;

  /**
   * Click targets get their own fields because unbind nulls the activity's fields first and still
   * needs these views to remove their listeners.
   */
  private View tvRegisterView;

  private View tvSmsCodeLoginView;

  private View btnLoginView;

  @UiThread
  public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
    // The one-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
    this.target = target;

    View view;
    // tvLogin is bound as a field only; no click handler is attached to it.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    // All three listeners call the same onClick, which switches on the view id. This debouncing
    // runs before the activity's own isFastTwiceClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smsCode_login, "field 'tvSmsCodeLogin' and method 'onClick'");
    target.tvSmsCodeLogin = Utils.castView(view, R.id.tv_smsCode_login, "field 'tvSmsCodeLogin'", TextView.class);
    tvSmsCodeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views are plain field bindings; their ids must exist in the layout or binding
    // fails.
    target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_smsCode, "field 'tvSmsCode'", TextView.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
    // The login button gets both a field and a listener. Its enabled state is set by the activity,
    // and a disabled button delivers no clicks.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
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
    PwdLoginActivity target = this.target;
    // A second unbind throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvRegister = null;
    target.tvSmsCodeLogin = null;
    target.llOne = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.tvSmsCode = null;
    target.etSmsCode = null;
    target.btnLogin = null;

    // Each listener is removed and the view reference dropped, so the views no longer reach the
    // activity through the anonymous listeners.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvSmsCodeLoginView.setOnClickListener(null);
    tvSmsCodeLoginView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
