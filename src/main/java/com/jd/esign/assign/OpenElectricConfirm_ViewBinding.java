/*
 * The constructor binds the back button, title and web view from the source tree, and keeps only
 * the back view so unbind can remove its listener. unbind nulls the fields and may run only once.
 */
package com.jd.esign.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.esign.R;

/**
 * Binds iv_back, tv_title and web_view to OpenElectricConfirm; iv_back clicks go to its onClick.
 */
public class OpenElectricConfirm_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks bindings already cleared.
   */
  private OpenElectricConfirm target;

  private View ivBackView;

  @UiThread
  public OpenElectricConfirm_ViewBinding(OpenElectricConfirm target) {
    // Searches the whole window, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenElectricConfirm_ViewBinding(final OpenElectricConfirm target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Found and cast in one step; a missing id or a view that is not a WebView throws here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenElectricConfirm target = this.target;
    // A second unbind fails here instead of dereferencing the nulled view below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.webView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
