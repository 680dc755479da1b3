/*
 * Binds MyActivity's nine annotated fields to views in its layout and sends clicks on the back
 * icon and the three rows to MyActivity.onClick. Each clickable view is also kept here so that
 * unbind can detach its listener, and unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.jd.esign.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null.
   */
  private MyActivity target;

  private View ivBackView;
  private View llNameView;
  private View llResetPwdView;
  private View llSettingView;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets the error message name both the field and the
    // onClick method when the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All four listeners call the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are found and cast in one call and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.nameState = Utils.findRequiredViewAsType(source, R.id.name_state, "field 'nameState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reset_pwd, "field 'llResetPwd' and method 'onClick'");
    target.llResetPwd = Utils.castView(view, R.id.ll_reset_pwd, "field 'llResetPwd'", LinearLayout.class);
    llResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onClick'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    llSettingView = view;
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
    MyActivity target = this.target;
    // A second unbind fails here because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the nine fields drops the activity's references to its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.tvAccount = null;
    target.nameState = null;
    target.llName = null;
    target.llResetPwd = null;
    target.llSetting = null;

    // Removing each listener drops that view's reference to the binding and, through target, to
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llNameView.setOnClickListener(null);
    llNameView = null;
    llResetPwdView.setOnClickListener(null);
    llResetPwdView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
  }
}
