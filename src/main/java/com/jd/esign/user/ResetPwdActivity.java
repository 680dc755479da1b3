/*
 * Lets the signed-in user set a new password. The phone number comes from MyApplication.phone, an
 * SMS code is requested for it, and resetPwd sends the code and the new password. onClick checks
 * the three inputs in a fixed order before any request, and a successful reset sends the user to
 * the login screen through toLogin. The same TYPE value is sent with both the code request and the
 * reset request.
 */
package com.jd.esign.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.ResPwdBean;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.TimeButton;
import com.jd.esign.utils.ToastUtils;

/**
 * 重置密码: SMS code for the session's phone and the new password twice.
 */
public class ResetPwdActivity extends BaseActivity {
    /**
     * SMS scene of the code, sent again with resetPwd.
     */
    private static final String TYPE = "RESET_PASSWORD";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;
    @BindView(R.id.btn_smCode)
    TimeButton btnSmCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        tvTitle.setText("修改密码");
        // The phone is only displayed; the same static value is sent with both requests, and
        // nothing on this screen edits it.
        tvPhone.setText(MyApplication.phone);
    }

    @OnClick({R.id.iv_back, R.id.btn_smCode, R.id.btn_confirm})
    public void onClick(View view) {
        // A click that isFastTwiceClick rejects is dropped before any branch runs.
        if (isFastTwiceClick(view))
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_smCode:
                // The countdown starts before the request is sent, so it runs whether or not the
                // code request succeeds.
                btnSmCode.startCount();
                getSmCode();
                break;
            case R.id.btn_confirm:
                // Inputs are trimmed, so a field holding only spaces counts as empty.
                String code = etSmsCode.getText().toString().trim();
                String pwd = etPassword.getText().toString().trim();
                String again = etPasswordAgain.getText().toString().trim();
                // Checked in order: code, then either password empty, then mismatch, and only the
                // first failing check is toasted. For example, with a code entered, pwd "abc1" and
                // again "abc2" reach the third branch and show 两次密码输入不一致.
                if (EmptyUtils.isEmpty(code)) {
                    ToastUtils.toast("请输入验证码");
                } else if (EmptyUtils.isEmpty(pwd) || EmptyUtils.isEmpty(again)) {
                    ToastUtils.toast("请输入新密码");
                } else if (!pwd.equals(again)) {
                    ToastUtils.toast("两次密码输入不一致");
                } else {
                    resetPwd(code, pwd);
                }
                break;
        }
    }

    /**
     * 获取验证码; a code in the response is filled in.
     */
    public void getSmCode() {
        HttpUtils.getInstance().commonApi.getSimcodes(MyApplication.phone, TYPE, new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean bean) {
                if (bean.getData() != null) {
                    // The "" + concatenation turns whatever getData returns into text; null data
                    // leaves the field as the user typed it.
                    etSmsCode.setText("" + bean.getData());
                }
            }

            @Override
            public void onError(String msg, String code) {
                ToastUtils.toastlong(msg);
            }
        }, this);
    }

    public void resetPwd(String code, String pwd) {
        // The loading dialog is dismissed on both callback paths, so every outcome closes it.
        showLoadingDialog();
        HttpUtils.getInstance().commonApi.resetPwd("1.0", MyApplication.phone, "ANDROID", TYPE, code, pwd, new SimpleCallBack<ResPwdBean>() {
            @Override
            public void onSuccess(ResPwdBean bean) {
                dismissLoadingDialog();
                ToastUtils.toast("密码重置成功");
                toLogin();
            }

            @Override
            public void onError(String msg, String code) {
                dismissLoadingDialog();
                ToastUtils.toastlong(msg);
            }
        }, this);
    }
}
