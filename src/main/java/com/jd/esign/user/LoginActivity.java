/*
 * Runs the sign-in screen in three requests, all made through HttpUtils with SimpleCallBack
 * handlers. On creation it fetches an image captcha and keeps the random number that comes with
 * it. Asking for an SMS code sends that number with the typed image code and the phone. Logging in
 * then sends the phone and the SMS code. The login button is enabled or disabled from the three
 * input fields, and a successful login stores the session and opens the screen that matches the
 * account's certification status.
 */
package com.jd.esign.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.jd.esign.MainActivity;
import com.jd.esign.R;
import com.jd.esign.assign.BankCardVerActivity;
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.PwdResponBean;
import com.jd.esign.bean.ResCodeBean;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.CheckTextUtils;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.LogUtils;
import com.jd.esign.utils.SharedPreferenceUtils;
import com.jd.esign.utils.TimeButton;
import com.jd.esign.utils.ToastUtils;
import com.jd.esign.widget.WorksSizeCheckUtil;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_passWord)
    TextView tvPassWord;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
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
    @BindView(R.id.btn_smCode)
    TimeButton btnSmCode;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_img)
    TextView tvImg;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.et_img_number)
    EditText etImgNumber;

    /**
     * 请求验证码接口，随机出来的随机数
     */
    String randomNumber;
    /**
     * Holds the handle returned by the latest getSmCode request; each new request replaces it.
     */
    private Disposable disposable;
    String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityCollector.addActivity(this);
        // ButterKnife.bind must run before any bound field is used, since the focus calls and the
        // image load below use those fields.
        ButterKnife.bind(this);

        // Puts the cursor in the phone field on entry.
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();

        // Loads the first captcha at once, because getSmCode sends the randomNumber it returns;
        // until that success arrives, randomNumber is still null.
        httpSmCode();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sets the button from the current text of all three fields, which matters when they
        // already hold text on resume; one empty field, for example a blank image code, keeps it
        // disabled.
        if (!etSmsCode.getText().toString().isEmpty() && !etPhone.getText().toString().isEmpty() && !etImgNumber.getText().toString().isEmpty()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
        // Attaches a text listener for the same three fields and registers a callback that enables
        // the login button when the reported flag is true and disables it otherwise.
        new WorksSizeCheckUtil.textChangeListener(btnLogin).addAllEditText(etSmsCode, etPhone, etImgNumber);
        WorksSizeCheckUtil.setmChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void textChange(boolean flag) {
                if (flag) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void httpSmCode() {


        // On success the randomNumber and the image in ivImg are replaced together, so the image
        // code the user types matches the number sent with it.
        HttpUtils.getInstance().commonApi.photoVerifycode(new SimpleCallBack<ResCodeBean>() {

            @Override
            public void onSuccess(ResCodeBean resRegisterBean) {
                randomNumber = resRegisterBean.getData().getRandomNum();
                // The Base64 text is decoded to bytes for Glide; a fresh UUID signature gives each
                // load its own cache key, so a cached captcha is not shown again, and a failed
                // load shows the refresh icon.
                Glide.with(LoginActivity.this).load(Base64.decode(resRegisterBean.getData().getBase64Image().getBytes(), Base64.DEFAULT)).error(R.mipmap.refresh).signature(new StringSignature(UUID.randomUUID().toString())).into(ivImg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure randomNumber keeps its previous value, which is null if no captcha
                // has loaded yet; the log carries both code and message, while the toast shows the
                // code only.
                Glide.with(LoginActivity.this).load(Base64.decode("".getBytes(), Base64.DEFAULT)).error(R.mipmap.refresh).signature(new StringSignature(UUID.randomUUID().toString())).into(ivImg);
                LogUtils.d("123", "输出s的值是:" + errorCode + "输出details的值是:" + errorMsg);
                ToastUtils.toastlong(errorCode);

            }
        }, LoginActivity.this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.tv_passWord, R.id.tv_register, R.id.et_phone, R.id.et_smsCode, R.id.iv_img, R.id.btn_smCode, R.id.btn_login})
    public void onClick(View v) {
        // Returns early when BaseActivity's isFastTwiceClick reports true; et_phone and et_smsCode
        // are listed in the annotation but match no case, so their clicks do nothing further.
        if (super.isFastTwiceClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_register:
                // Finishing here removes the login screen from the back stack once registration
                // opens.
                JumperUtils.JumpTo(this, RegisterActivity.class);
                finish();
                break;
            case R.id.btn_smCode:
                hideInputMethod();

                // Only the trimmed phone's emptiness is checked here; its format is checked with
                // isMobile at login.
                if (EmptyUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtils.toast("请输入手机号");
                } else {
                    getSmCode();
                }
                break;
            case R.id.tv_passWord:
                finish();
                break;
            case R.id.iv_img:
                // Tapping the captcha image fetches a new image together with a new randomNumber.
                httpSmCode();
                break;
            case R.id.btn_login:
                hideInputMethod();
                // Checks run in order and stop at the first failure: phone format, then image
                // code, then SMS code; for example, a valid phone with an empty image code shows
                // only the image code toast.
                if (!CheckTextUtils.isMobile(etPhone.getText().toString().trim())) {
                    ToastUtils.toast("请输入正确的手机号");
                } else if (EmptyUtils.isEmpty(etImgNumber.getText().toString().trim())) {
                    ToastUtils.toast("请输入图形验证码");
                } else if (EmptyUtils.isEmpty(etSmsCode.getText().toString().trim())) {
                    ToastUtils.toast("请输入数字验证码");
                } else {
                    // The loading dialog shown here is dismissed in both toLogin callbacks.
                    showLoadingDialog();
                    toLogin();
                }
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod() {
        // The keyboard is hidden only when a focused view is attached to a window and so has a
        // token; otherwise nothing happens.
        View view = getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 登录
     */
    public void toLogin() {
        // Calls the register endpoint with type LOGIN, client ANDROID, version 1.0 and a null
        // password, so only the phone and the SMS code go with this call; the image code and
        // randomNumber are not sent.
        HttpUtils.getInstance().commonApi.register("ANDROID", "1.0", etPhone.getText().toString().trim(), null,
                etSmsCode.getText().toString().trim(), "LOGIN", new SimpleCallBack<PwdResponBean>() {

                    @Override
                    public void onSuccess(PwdResponBean pwdResponBean) {
                        // The dialog is dismissed first, so it closes whichever status branch
                        // follows.
                        dismissLoadingDialog();

                        // The token, phone and id go both to MyApplication's static fields and
                        // through SharedPreferenceUtils, and receiveCount is set to 0 on every
                        // login.
                        MyApplication.token = pwdResponBean.getData().getToken();
                        SharedPreferenceUtils.setParam(LoginActivity.this, "token", pwdResponBean.getData().getToken());
                        SharedPreferenceUtils.setParam(LoginActivity.this, "phone", pwdResponBean.getData().getUserPhone());
                        SharedPreferenceUtils.setParam(LoginActivity.this, "userId", pwdResponBean.getData().getId());
                        SharedPreferenceUtils.setParam(LoginActivity.this, "receiveCount", 0);

                        MyApplication.userId = pwdResponBean.getData().getId();
                        MyApplication.phone = pwdResponBean.getData().getUserPhone();


                        // Each known status opens its own screen; any other value only shows a
                        // toast, and this screen is not finished in any branch.
                        if (pwdResponBean.getData().getCertificationStatus().equals("UNDO")) {
                            startActivity(new Intent(LoginActivity.this, NameOuthActivity.class));
                        } else if (pwdResponBean.getData().getCertificationStatus().equals("DOINGFACE")) {
                            startActivity(new Intent(LoginActivity.this, JDetectActivity.class));
                        } else if (pwdResponBean.getData().getCertificationStatus().equals("DOINGFOURVERIFY")) {
                            startActivity(new Intent(LoginActivity.this, BankCardVerActivity.class));
                        } else if (pwdResponBean.getData().getCertificationStatus().equals("SUCCESS")) {

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));

                        } else {
                            ToastUtils.toastlong("获取登录状态失败！");
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The dialog is dismissed on failure as well as on success.
                        ToastUtils.toastlong(errorCode);
                        dismissLoadingDialog();
                    }

                }, this);
    }


    /**
     * 获取验证码
     */
    public void getSmCode() {


        // Sends the randomNumber from the current captcha with the typed image code, version 1.0,
        // the phone, client ANDROID and type LOGIN.
        disposable = HttpUtils.getInstance().commonApi.getSmcode(randomNumber,etImgNumber.getText().toString().trim(), "1.0", etPhone.getText().toString().trim(),
                "ANDROID", "LOGIN", new SimpleCallBack<ResRegisterBean>() {

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onSuccess(ResRegisterBean resRegisterBean) {
                        // The countdown starts only after a successful response.
                        btnSmCode.startCount();
                        // When the response has data whose string form is non-empty, that text is
                        // put into the SMS code field.
                        if (resRegisterBean.getData() != null && !TextUtils.isEmpty(resRegisterBean.getData() + "")) {
                            etSmsCode.setText(resRegisterBean.getData().toString());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtils.toastlong(errorCode);
                    }

                }, LoginActivity.this);
    }

}
