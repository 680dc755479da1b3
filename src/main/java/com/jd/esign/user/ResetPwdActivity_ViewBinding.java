/*
 * Binds ResetPwdActivity's views from a source view into its fields and attaches debounced click
 * listeners that all call the activity's single onClick; unbind clears the fields and detaches the
 * listeners. The one-argument constructor searches the decor view, so setContentView must come
 * first. The three clickable views are kept in fields only for unbind.
 */
package com.jd.esign.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;
import com.jd.esign.utils.TimeButton;

/**
 * Binds ResetPwdActivity's eight fields and sends clicks on iv_back, btn_smCode and btn_confirm
 * to onClick.
 */
public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a second unbind throw.
   */
  private ResetPwdActivity target;

  private View ivBackView;
  private View btnSmCodeView;
  private View btnConfirmView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, naming the field, if iv_back is missing or is not an ImageView; no
    // later lookup then runs.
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
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The input fields get no listener here; the activity reads their text when btn_confirm is
    // clicked.
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_smCode, "field 'btnSmCode' and method 'onClick'");
    // The layout must declare TimeButton for btn_smCode, since castView rejects any other view
    // class.
    target.btnSmCode = Utils.castView(view, R.id.btn_smCode, "field 'btnSmCode'", TimeButton.class);
    btnSmCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick branches on the view id, so all three listeners can share it.
        target.onClick(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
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
    ResetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvPhone = null;
    target.etSmsCode = null;
    target.btnSmCode = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
    target.btnConfirm = null;

    // Setting the listeners to null frees the activity from the views' anonymous listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSmCodeView.setOnClickListener(null);
    btnSmCodeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
