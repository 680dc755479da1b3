/*
 * Connects RegisterActivity's sixteen views from a source view to its fields and routes their
 * events to three handlers: onClick, onEditTextChanged and onCheckedChanged. Every view that gets
 * a listener, and every TextWatcher, is also kept in a field here, because unbind must hand the
 * same listener objects back to remove them. Binding runs top to bottom, and a missing or wrongly
 * typed view throws before any later field is set. unbind nulls the target first, then its fields,
 * then detaches every listener, and it may be called only once.
 */
package com.jd.esign.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;
import com.jd.esign.utils.TimeButton;

/**
 * Binds RegisterActivity's sixteen fields, sends six clicks to onClick, text changes of the phone,
 * image code, password and SMS code fields to onEditTextChanged, and the policy box to onCheckedChanged.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the already-cleared flag.
   */
  private RegisterActivity target;

  private View ivImgView;
  private View btnSmCodeView;
  private View dialogCheckboxView;
  private View etPhoneView;
  /**
   * Kept because removeTextChangedListener needs the exact watcher instance that was added; a new
   * instance would not be removed.
   */
  private TextWatcher etPhoneViewTextWatcher;
  private View tvLoginView;
  private View etImgNumberView;
  private TextWatcher etImgNumberViewTextWatcher;
  private View etPasswordView;
  private TextWatcher etPasswordViewTextWatcher;
  private View etMsdView;
  private TextWatcher etMsdViewTextWatcher;
  private View btnCompleteView;
  private View textPrivacyView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if iv_img is absent, and castView throws if it
    // is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    // Every click listener here calls the one target.onClick, which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smCode, "field 'btnSmCode' and method 'onClick'");
    // btn_smCode is cast to TimeButton, so the layout must declare that class or binding fails
    // here.
    target.btnSmCode = Utils.castView(view, R.id.btn_smCode, "field 'btnSmCode'", TimeButton.class);
    btnSmCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The policy box gets both a check listener and a click listener.
    view = Utils.findRequiredView(source, R.id.dialog_checkbox, "field 'dialogCheckbox', method 'onCheckedChanged', and method 'onClick'");
    target.dialogCheckbox = Utils.castView(view, R.id.dialog_checkbox, "field 'dialogCheckbox'", CheckBox.class);
    dialogCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // On a tap, a CompoundButton toggles its checked state before the click listener runs, so
    // onCheckedChanged fires first and onClick second. A debounced click can be dropped while the
    // check change is still delivered, and setChecked called from code fires only
    // onCheckedChanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onEditTextChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    // Only onTextChanged is forwarded; the before and after callbacks are empty. The same
    // onEditTextChanged receives changes from all four fields as text and offsets only, so its
    // arguments do not say which field changed.
    etPhoneViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvImg = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'tvImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_img_number, "field 'etImgNumber' and method 'onEditTextChanged'");
    target.etImgNumber = Utils.castView(view, R.id.et_img_number, "field 'etImgNumber'", EditText.class);
    etImgNumberView = view;
    // Same shape as the phone watcher; each field gets its own instance so that each one can be
    // removed from its own view.
    etImgNumberViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etImgNumberViewTextWatcher);
    target.tvPassWord = Utils.findRequiredViewAsType(source, R.id.tv_passWord, "field 'tvPassWord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onEditTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    etPasswordView = view;
    etPasswordViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordViewTextWatcher);
    target.tvMsd = Utils.findRequiredViewAsType(source, R.id.tv_msd, "field 'tvMsd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_msd, "field 'etMsd' and method 'onEditTextChanged'");
    target.etMsd = Utils.castView(view, R.id.et_msd, "field 'etMsd'", EditText.class);
    etMsdView = view;
    etMsdViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etMsdViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llOne is bound for the activity's use but gets no listener, so it is not kept for unbinding.
    target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_privacy, "field 'textPrivacy' and method 'onClick'");
    target.textPrivacy = Utils.castView(view, R.id.text_privacy, "field 'textPrivacy'", TextView.class);
    textPrivacyView = view;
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
    RegisterActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity with no references to its views after unbind.
    target.ivImg = null;
    target.btnSmCode = null;
    target.dialogCheckbox = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.tvImg = null;
    target.etImgNumber = null;
    target.tvPassWord = null;
    target.etPassword = null;
    target.tvMsd = null;
    target.etMsd = null;
    target.btnComplete = null;
    target.llOne = null;
    target.textPrivacy = null;

    // Each kept view has its listener set to null, so it no longer references the activity through
    // the anonymous listener classes.
    ivImgView.setOnClickListener(null);
    ivImgView = null;
    btnSmCodeView.setOnClickListener(null);
    btnSmCodeView = null;
    ((CompoundButton) dialogCheckboxView).setOnCheckedChangeListener(null);
    // The checkbox held two listeners, so both the check listener above and this click listener
    // are cleared.
    dialogCheckboxView.setOnClickListener(null);
    dialogCheckboxView = null;
    ((TextView) etPhoneView).removeTextChangedListener(etPhoneViewTextWatcher);
    // The watcher is removed from its view before the field holding it is nulled, since removal
    // needs that instance.
    etPhoneViewTextWatcher = null;
    etPhoneView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ((TextView) etImgNumberView).removeTextChangedListener(etImgNumberViewTextWatcher);
    etImgNumberViewTextWatcher = null;
    etImgNumberView = null;
    ((TextView) etPasswordView).removeTextChangedListener(etPasswordViewTextWatcher);
    etPasswordViewTextWatcher = null;
    etPasswordView = null;
    ((TextView) etMsdView).removeTextChangedListener(etMsdViewTextWatcher);
    etMsdViewTextWatcher = null;
    etMsdView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    textPrivacyView.setOnClickListener(null);
    textPrivacyView = null;
  }
}
