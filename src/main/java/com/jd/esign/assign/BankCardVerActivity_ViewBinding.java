/*
 * The constructor finds each view in the source tree, assigns it to the activity's field and
 * attaches listeners, keeping its own references to every listened view and watcher. unbind later
 * uses those references to detach each listener and null the fields. It may run only once.
 */
package com.jd.esign.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;
import com.jd.esign.utils.TimeButton;

/**
 * Binds BankCardVerActivity's ten fields, sends four clicks to onClick, and sends the text of the
 * card number and phone fields, after each change, to afterTextChanged.
 */
public class BankCardVerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how a second unbind is detected.
   */
  private BankCardVerActivity target;

  /**
   * Views with listeners are held here because unbind must detach their listeners after the
   * activity's own fields are nulled.
   */
  private View localLayoutTopView;
  private View viewEditBankcardCodeView;
  private TextWatcher viewEditBankcardCodeViewTextWatcher;
  private View viewBtnCodeView;
  private View viewEditTelView;
  private TextWatcher viewEditTelViewTextWatcher;
  private View btnNextView;
  private View ivBackView;

  @UiThread
  public BankCardVerActivity_ViewBinding(BankCardVerActivity target) {
    // Searches the whole window, so the activity's content view must be set before this binding is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardVerActivity_ViewBinding(final BankCardVerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, quoting this description in the message;
    // castView throws when the view has another type.
    view = Utils.findRequiredView(source, R.id.local_layout_top, "field 'localLayoutTop' and method 'onClick'");
    target.localLayoutTop = Utils.castView(view, R.id.local_layout_top, "field 'localLayoutTop'", RelativeLayout.class);
    localLayoutTopView = view;
    // DebouncingOnClickListener ignores clicks on any bound view until the previous click has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener, so the lookup and cast happen in one step and no view
    // reference is kept.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.view_image_add_bankcard, "field 'ivAdd'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.view_image_show_bankcard, "field 'ivImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_edit_bankcard_code, "field 'ViewEditBankcardCode' and method 'afterTextChanged'");
    target.ViewEditBankcardCode = Utils.castView(view, R.id.view_edit_bankcard_code, "field 'ViewEditBankcardCode'", EditText.class);
    viewEditBankcardCodeView = view;
    // AFTER_TEXT_CHANGED: only afterTextChanged forwards to the activity.
    viewEditBankcardCodeViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Both watchers call the same target method with only the Editable, so the card-number
        // field and the phone field share one handler.
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewEditBankcardCodeViewTextWatcher);
    // Cast to the app's TimeButton; a view of another type under this id throws here.
    view = Utils.findRequiredView(source, R.id.view_btn_code, "field 'ViewBtnCode' and method 'onClick'");
    target.ViewBtnCode = Utils.castView(view, R.id.view_btn_code, "field 'ViewBtnCode'", TimeButton.class);
    viewBtnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_edit_tel, "field 'ViewEditTel' and method 'afterTextChanged'");
    target.ViewEditTel = Utils.castView(view, R.id.view_edit_tel, "field 'ViewEditTel'", EditText.class);
    viewEditTelView = view;
    // A separate watcher instance is kept for this field so unbind can remove exactly the one it
    // added.
    viewEditTelViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewEditTelViewTextWatcher);
    // Bound without a watcher, so typing in the verification-code field does not reach
    // afterTextChanged.
    target.ViewEditVerCode = Utils.findRequiredViewAsType(source, R.id.view_edit_ver_code, "field 'ViewEditVerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardVerActivity target = this.target;
    // A second unbind fails at once instead of dereferencing the view references already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localLayoutTop = null;
    target.ivAdd = null;
    target.ivImg = null;
    target.ViewEditBankcardCode = null;
    target.ViewBtnCode = null;
    target.ViewEditTel = null;
    target.ViewEditVerCode = null;
    target.btnNext = null;
    target.ivBack = null;
    target.tvTitle = null;

    localLayoutTopView.setOnClickListener(null);
    localLayoutTopView = null;
    ((TextView) viewEditBankcardCodeView).removeTextChangedListener(viewEditBankcardCodeViewTextWatcher);
    // Removal needs the same watcher instance, so the reference is dropped only after
    // removeTextChangedListener.
    viewEditBankcardCodeViewTextWatcher = null;
    viewEditBankcardCodeView = null;
    viewBtnCodeView.setOnClickListener(null);
    viewBtnCodeView = null;
    ((TextView) viewEditTelView).removeTextChangedListener(viewEditTelViewTextWatcher);
    viewEditTelViewTextWatcher = null;
    viewEditTelView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
