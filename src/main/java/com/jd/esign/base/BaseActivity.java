package com.jd.esign.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.jd.esign.utils.NoDoubleClickListener;

/**
 * 所有页面的基类：防重复点击、加载框
 */
public class BaseActivity extends Activity {
    private ProgressDialog loadingDialog;

    /**
     * 同一个 view 短时间内的第二次点击返回 true
     */
    public boolean isFastTwiceClick(View view) {
        return NoDoubleClickListener.isFastTwiceClick(view);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
