/*
 * Offers two account actions, and a successful server call for either one sends the user to the
 * login screen through toLogin. Logging out is a single request. Cancelling the account takes two:
 * logoutAccountCheck asks the server first and opens a confirmation dialog only on success, and
 * that dialog's sure button then triggers logoutAccount. Every failure is shown as a long toast of
 * the server message and leaves the user on this screen.
 */
package com.jd.esign.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.utils.ToastUtils;
import com.jd.esign.widget.MyDialog4ConfirmSign;

/**
 * 设置: log out and cancel the account.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_logout_account)
    TextView tvLogoutAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvTitle.setText("设置");
    }

    @OnClick({R.id.iv_back, R.id.tv_logout, R.id.tv_logout_account})
    public void onClick(View view) {
        // A click that isFastTwiceClick rejects does nothing.
        if (isFastTwiceClick(view))
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_logout:
                logOut();
                break;
            case R.id.tv_logout_account:
                logoutAccountCheck();
                break;
        }
    }

    /**
     * 退出
     */
    public void logOut() {
        HttpUtils.getInstance().commonApi.logOut(new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean bean) {
                toLogin();
            }

            @Override
            public void onError(String msg, String code) {
                ToastUtils.toastlong(msg);
            }
        }, this);
    }

    /**
     * 注销账号检测, then a confirmation dialog.
     */
    public void logoutAccountCheck() {
        HttpUtils.getInstance().commonApi.logoutAccountCheck(new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean bean) {
                // The dialog is built only after the check succeeds, so a failed check never shows
                // it; the int array passes the ids of its two buttons.
                MyDialog4ConfirmSign confirm = new MyDialog4ConfirmSign(SettingActivity.this, R.layout.my_dialog_confirm_sign,
                        new int[]{R.id.dialog_btn_cancel, R.id.dialog_btn_sure});
                confirm.show();
                confirm.setContent("注销后账号将无法恢复，确定注销吗？");
                confirm.setOkBtn("注销");
                confirm.setCheckState(View.INVISIBLE);
                confirm.setCloseImgState(View.INVISIBLE);
                confirm.setOnCenterItemClickListener(new MyDialog4ConfirmSign.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(MyDialog4ConfirmSign dialog, View view) {
                        // The dialog closes on either button, and only dialog_btn_sure goes on to
                        // the cancel request, so the cancel button ends the flow.
                        dialog.dismiss();
                        if (view.getId() == R.id.dialog_btn_sure) {
                            logoutAccount();
                        }
                    }
                });
            }

            @Override
            public void onError(String msg, String code) {
                // If the check fails, the server's message is toasted and no dialog appears.
                ToastUtils.toastlong(msg);
            }
        }, this);
    }

    /**
     * 注销账号
     */
    public void logoutAccount() {
        HttpUtils.getInstance().commonApi.logoutAccount(new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean bean) {
                // After a successful cancellation, the user leaves this screen the same way as
                // after a logout.
                toLogin();
            }

            @Override
            public void onError(String msg, String code) {
                ToastUtils.toastlong(msg);
            }
        }, this);
    }
}
