/*
 * Base Activity for the app's screens. It keeps one lazily created loading dialog per activity, a
 * fast double-click check, and the logout path. Subclasses call showLoadingDialog before a network
 * request and dismissLoadingDialog in both callbacks.
 */
package com.jd.esign.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.jd.esign.user.PwdLoginActivity;
import com.jd.esign.utils.NoDoubleClickListener;
import com.jd.esign.utils.SharedPreferenceUtils;

/**
 * 所有页面的基类：防重复点击、加载框、结束会话
 */
public class BaseActivity extends Activity {
    /**
     * Created on the first show and reused afterwards; null until then.
     */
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
        // Calling this when nothing was shown, or twice in a row, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 结束会话(清空 token、userId、phone 及本地存储)，在新任务中打开密码登录
     */
    public void toLogin() {
        MyApplication.token = null;
        MyApplication.userId = null;
        MyApplication.phone = null;
        SharedPreferenceUtils.clear(getApplicationContext());
        Intent intent = new Intent(this, PwdLoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // cannot return to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
