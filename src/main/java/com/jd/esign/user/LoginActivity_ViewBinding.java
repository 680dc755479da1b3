/*
 * Connects LoginActivity's annotated fields to the views in its layout and sends clicks on seven
 * of them to LoginActivity.onClick. The constructor finds each view by id under the source view;
 * ButterKnife throws with the quoted field description if a view is missing or has the wrong type.
 * It keeps its own reference to each clickable view so that unbind can remove that view's
 * listener. unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.jd.esign.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;
import com.jd.esign.utils.TimeButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private LoginActivity target;

  /**
   * These clickable views are kept only so that unbind can detach their listeners.
   */
  private View tvRegisterView;
  private View tvPassWordView;
  private View etPhoneView;
  private View etSmsCodeView;
  private View btnLoginView;
  private View btnSmCodeView;
  private View ivImgView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the activity window's decor view as the search root, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A view with no click handler is found and cast in one call.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // A clickable view is found, then cast, then stored and given a listener; the description
    // names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, then calls doClick, which passes the view to the activity's single onClick
    // dispatcher.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_passWord, "field 'tvPassWord' and method 'onClick'");
    target.tvPassWord = Utils.castView(view, R.id.tv_passWord, "field 'tvPassWord'", TextView.class);
    tvPassWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The two edit texts get click listeners too, and their clicks reach onClick like the others.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onClick'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_smsCode, "field 'tvSmsCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_smsCode, "field 'etSmsCode' and method 'onClick'");
    target.etSmsCode = Utils.castView(view, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
    etSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smCode, "field 'btnSmCode' and method 'onClick'");
    // btn_smCode is cast to the custom TimeButton, so the layout must declare that type for the
    // cast to pass.
    target.btnSmCode = Utils.castView(view, R.id.btn_smCode, "field 'btnSmCode'", TimeButton.class);
    btnSmCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvImg = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'tvImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etImgNumber = Utils.findRequiredViewAsType(source, R.id.et_img_number, "field 'etImgNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above fires on any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvLogin = null;
    target.tvRegister = null;
    target.tvPassWord = null;
    target.llOne = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.tvSmsCode = null;
    target.etSmsCode = null;
    target.btnLogin = null;
    target.btnSmCode = null;
    target.iv = null;
    target.tvImg = null;
    target.ivImg = null;
    target.etImgNumber = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // callbacks into the activity.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvPassWordView.setOnClickListener(null);
    tvPassWordView = null;
    etPhoneView.setOnClickListener(null);
    etPhoneView = null;
    etSmsCodeView.setOnClickListener(null);
    etSmsCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSmCodeView.setOnClickListener(null);
    btnSmCodeView = null;
    ivImgView.setOnClickListener(null);
    ivImgView = null;
  }
}
