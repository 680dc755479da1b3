/*
 * Wires the MainActivity layout through ButterKnife: each view is found by id and stored in the
 * activity's field, and the five row views get debounced click listeners that forward to
 * MainActivity.onClick. The clickable views are also kept here so unbind() can detach their
 * listeners after clearing the activity's fields. Views without a click handler (tv_number,
 * ic_enter, tv_title) are only assigned.
 */
package com.jd.esign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second call is detected.
   */
  private MainActivity target;

  /**
   * Kept only so unbind() can remove their click listeners.
   */
  private View llSignatureView;
  private View llProfileView;
  private View llSignedView;
  private View llNotifyView;
  private View llMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the layout must already be set, as
    // MainActivity.onCreate does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this text names the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.ll_signature, "field 'llSignature' and method 'onClick'");
    target.llSignature = Utils.castView(view, R.id.ll_signature, "field 'llSignature'", LinearLayout.class);
    llSignatureView = view;
    // DebouncingOnClickListener ignores a tap that comes too soon after an earlier one; onClick
    // then applies its own isFastTwiceClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile, "field 'llProfile' and method 'onClick'");
    target.llProfile = Utils.castView(view, R.id.ll_profile, "field 'llProfile'", LinearLayout.class);
    llProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_signed, "field 'llSigned' and method 'onClick'");
    target.llSigned = Utils.castView(view, R.id.ll_signed, "field 'llSigned'", LinearLayout.class);
    llSignedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.enter = Utils.findRequiredView(source, R.id.ic_enter, "field 'enter'");
    view = Utils.findRequiredView(source, R.id.ll_notify, "field 'llNotify' and method 'onClick'");
    target.llNotify = Utils.castView(view, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    llNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my, "field 'llMy' and method 'onClick'");
    target.llMy = Utils.castView(view, R.id.ll_my, "field 'llMy'", LinearLayout.class);
    llMyView = view;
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
    MainActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSignature = null;
    target.llProfile = null;
    target.llSigned = null;
    target.tvNumber = null;
    target.enter = null;
    target.llNotify = null;
    target.llMy = null;
    target.tvTitle = null;

    // Listeners are removed so the views no longer hold the listeners that reference the activity.
    llSignatureView.setOnClickListener(null);
    llSignatureView = null;
    llProfileView.setOnClickListener(null);
    llProfileView = null;
    llSignedView.setOnClickListener(null);
    llSignedView = null;
    llNotifyView.setOnClickListener(null);
    llNotifyView = null;
    llMyView.setOnClickListener(null);
    llMyView = null;
  }
}
