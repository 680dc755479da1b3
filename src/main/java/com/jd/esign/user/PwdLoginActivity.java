/*
 * Logs in with a phone number and password in two chained requests. After both fields pass
 * validation, getRandowCode asks the server for a random value. pwdLogin then sends the phone
 * together with an HMAC of that random and the SHA-256 of the password. On success the token, user
 * id and phone are kept in MyApplication's static fields and in SharedPreferences, and the next
 * screen is chosen from the certification status. The login button stays enabled only while both
 * inputs hold text.
 */
package com.jd.esign.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.MainActivity;
import com.jd.esign.R;
import com.jd.esign.assign.BankCardVerActivity;
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.PwdResponseBean;
import com.jd.esign.bean.RequestRandBean;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.CheckTextUtils;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.SharedPreferenceUtils;
import com.jd.esign.utils.ToastUtils;
import com.jd.esign.widget.HMAC_MAC256;
import com.jd.esign.widget.Hash256;
import com.jd.esign.widget.WorksSizeCheckUtil;

/**
 * <p>密码登录
 */
public class PwdLoginActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_smsCode)
    TextView tvSmsCode;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_smsCode_login)
    TextView tvSmsCodeLogin;
    @BindView(R.id.ll_one)
    LinearLayout llOne;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        ActivityCollector.addActivity(this);
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The button's starting state comes from the current text, because the fields can already
        // hold input when this screen resumes. Whitespace counts as filled here; the trimmed
        // checks in onClick catch it.
        if (!etSmsCode.getText().toString().isEmpty() && !etPhone.getText().toString().isEmpty()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
        // Both fields are handed to WorksSizeCheckUtil so later edits are reported through the
        // listener set below. allFilled decides whether the button is enabled.
        new WorksSizeCheckUtil.textChangeListener(btnLogin)
                .addAllEditText(etPhone, etSmsCode);
        WorksSizeCheckUtil.setmChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void textChange(boolean allFilled) {
                if (allFilled) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.tv_smsCode_login, R.id.tv_register, R.id.btn_login})
    public void onClick(View view) {
        // Ignoring a fast second tap keeps one tap from starting two login chains.
        if (isFastTwiceClick(view))
            return;
        switch (view.getId()) {
            case R.id.tv_smsCode_login:
                JumperUtils.JumpTo(this, LoginActivity.class);
                break;
            case R.id.tv_register:
                JumperUtils.JumpTo(this, RegisterActivity.class);
                break;
            case R.id.btn_login:
                // The keyboard is hidden first, whichever way the checks below turn out.
                hideInputMethod();
                // The phone must pass isMobile, and etSmsCode, which holds the password on this
                // screen, must be non-empty after trimming. Either failure shows a toast and
                // leaves the switch without a network call.
                if (!CheckTextUtils.isMobile(etPhone.getText().toString().trim())) {
                    ToastUtils.toast("请输入正确的手机号");
                    break;
                }
                if (EmptyUtils.isEmpty(etSmsCode.getText().toString().trim())) {
                    ToastUtils.toast("请输入密码");
                    break;
                }
                // Only the first request of the chain starts here; pwdLogin follows from its
                // callback.
                getRandowCode();
                break;
        }

    }

    private void hideInputMethod() {
        View view = getCurrentFocus();
        // Nothing is done when no view has focus or the focused view has no window token.
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /*获取随机数*/
    public void getRandowCode() {
        // The dialog opened here stays up across both requests. It is closed only on a getRand
        // error or in pwdLogin's callbacks.
        showLoadingDialog();
        HttpUtils.getInstance().commonApi.getRand("ANDROID", "1.0",
                etPhone.getText().toString().trim(),
                new SimpleCallBack<RequestRandBean>() {
                    @Override
                    public void onSuccess(RequestRandBean requestRandBean) {
                        // On success the chain goes straight into pwdLogin with the server's
                        // random from getData, and the dialog stays open.
                        pwdLogin(requestRandBean.getData());
                    }

                    @Override
                    public void onError(String error, String errorCode) {
                        ToastUtils.toast(error);
                        dismissLoadingDialog();
                    }
                }, PwdLoginActivity.this);
    }


    /**
     * 密码登录并保存token
     */
    public void pwdLogin(String data) {
        //对密码做SHA256
        String hashSmCode = Hash256.SHA256(etSmsCode.getText().toString().trim());
        //以随机数做HMAC
        String sha256HMAC = HMAC_MAC256.sha256_HMAC(data, hashSmCode);

        // The request carries the trimmed phone and the HMAC, not the password text. The random is
        // fetched again on every login attempt.
        HttpUtils.getInstance().commonApi.pwdLogin("ANDROID", "1.0",
                etPhone.getText().toString().trim(), sha256HMAC,
                new SimpleCallBack<PwdResponseBean>() {
                    @Override
                    public void onSuccess(PwdResponseBean pwdResponseBean) {
                        dismissLoadingDialog();
                        // The in-memory phone comes from the input box, while the stored phone
                        // comes from the response's getUserPhone. receiveCount is reset to 0 on
                        // every successful login.
                        MyApplication.phone = etPhone.getText().toString().trim();
                        MyApplication.token = pwdResponseBean.getData().getToken();
                        MyApplication.userId = pwdResponseBean.getData().getId();
                        SharedPreferenceUtils.setParam(PwdLoginActivity.this, "token", pwdResponseBean.getData().getToken());
                        SharedPreferenceUtils.setParam(PwdLoginActivity.this, "phone", pwdResponseBean.getData().getUserPhone());
                        SharedPreferenceUtils.setParam(PwdLoginActivity.this, "userId", pwdResponseBean.getData().getId());
                        SharedPreferenceUtils.setParam(PwdLoginActivity.this, "receiveCount", 0);
                        // Routing: UNDO opens NameOuthActivity, DOINGFACE opens JDetectActivity,
                        // DOINGFOURVERIFY opens BankCardVerActivity and SUCCESS opens
                        // MainActivity. Any other status starts nothing, and this activity is not
                        // finished in any branch.
                        if (pwdResponseBean.getData().getCertificationStatus().equals("UNDO")) {
                            startActivity(new Intent(PwdLoginActivity.this, NameOuthActivity.class));
                        } else if (pwdResponseBean.getData().getCertificationStatus().equals("DOINGFACE")) {
                            startActivity(new Intent(PwdLoginActivity.this, JDetectActivity.class));
                        } else if (pwdResponseBean.getData().getCertificationStatus().equals("DOINGFOURVERIFY")) {
                            startActivity(new Intent(PwdLoginActivity.this, BankCardVerActivity.class));
                        } else if (pwdResponseBean.getData().getCertificationStatus().equals("SUCCESS")) {
                            startActivity(new Intent(PwdLoginActivity.this, MainActivity.class));
                        }
                    }

                    @Override
                    public void onError(String error, String errorCode) {
                        // On failure the message is shown long and the dialog is closed. Both
                        // fields keep their text, so the user can retry at once.
                        ToastUtils.toastlong(error);
                        dismissLoadingDialog();
                    }
                }, PwdLoginActivity.this);

    }
}
