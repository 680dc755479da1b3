/*
 * Looks up NameOuthActivity's views inside a source view, stores them in its fields and attaches
 * click listeners, and unbind reverses all of it. The one-argument constructor searches the
 * window's decor view, so it must run after setContentView. Clickable views are also kept here
 * only so unbind can detach their listeners.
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

/**
 * Binds NameOuthActivity's five fields and sends clicks on iv_back and btn_next to onClick.
 */
public class NameOuthActivity_ViewBinding implements Unbinder {
  private NameOuthActivity target;

  private View ivBackView;
  private View btnNextView;

  @UiThread
  public NameOuthActivity_ViewBinding(NameOuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameOuthActivity_ViewBinding(final NameOuthActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if iv_back is missing from the layout or is not an ImageView, and the
    // message names the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views go to the same onClick, which has to tell them apart by view id.
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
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
    NameOuthActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etName = null;
    target.etIdCard = null;
    target.btnNext = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
