/*
 * The constructor binds the title bar, list and confirm button from the source tree and keeps the
 * two clickable views so unbind can detach their listeners. unbind nulls the activity's fields and
 * may run only once.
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

import com.jd.esign.R;

/**
 * Binds ContractConfirmNewActivity's title bar, list and confirm button; iv_back and btn_confirm
 * clicks go to its onClick.
 */
public class ContractConfirmNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks bindings already cleared.
   */
  private ContractConfirmNewActivity target;

  /**
   * Kept because unbind must remove this listener after the activity's field is nulled.
   */
  private View ivBackView;

  private View btnConfirmView;

  @UiThread
  public ContractConfirmNewActivity_ViewBinding(ContractConfirmNewActivity target) {
    // Looks up views in the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractConfirmNewActivity_ViewBinding(final ContractConfirmNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a double tap on back or confirm reaches onClick once; this matters for
    // confirm, which opens a new dialog on each click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no listener are looked up and cast in one step; a missing id or wrong type throws
    // here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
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
    ContractConfirmNewActivity target = this.target;
    // Fails on a second call instead of dereferencing the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recycler = null;
    target.btnConfirm = null;

    // Detaching listeners drops their references to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
