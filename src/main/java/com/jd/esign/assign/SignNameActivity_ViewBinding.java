/*
 * Looks up six views of a SignNameActivity in a source view, stores them in the activity's fields,
 * and wires iv_back, btn_sign and btn_submit to the activity's onClick through debouncing
 * listeners. The constructor must run after the activity's layout is set. Every lookup is
 * required, so a missing or wrongly typed view makes ButterKnife throw. unbind undoes all of this
 * exactly once, clearing the fields and the listeners so the activity can be released.
 */
package com.jd.esign.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.jd.esign.R;

/**
 * Binds SignNameActivity's views; iv_back, btn_sign and btn_submit clicks go to its onClick.
 */
public class SignNameActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private SignNameActivity target;

  /**
   * Kept so unbind can remove the click listener even after the activity's own ivBack field has
   * been nulled.
   */
  private View ivBackView;

  private View btnSignView;

  private View btnSubmitView;

  @UiThread
  public SignNameActivity_ViewBinding(SignNameActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignNameActivity_ViewBinding(final SignNameActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the description string goes into the exception
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onClick'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    btnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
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
    SignNameActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.pdfView = null;
    target.recycler = null;
    target.btnSign = null;
    target.btnSubmit = null;

    // Removing the listeners drops their reference to the released activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
