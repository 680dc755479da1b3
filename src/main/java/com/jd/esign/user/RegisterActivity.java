/*
 * Registers a new account. On creation it fetches an image captcha and keeps that captcha's random
 * number. The user then asks for an SMS code using the phone and the typed image code, enters a
 * password and ticks the policy checkbox. The complete button is enabled only while all four
 * inputs have text and the box is checked. doRegister sends the data, puts the returned session in
 * MyApplication, opens password login and closes this screen. The register request's Disposable is
 * disposed in onDestroy if it is still running.
 */
package com.jd.esign.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.ResCodeBean;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.bean.ResponseBeanRegister;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.CheckTextUtils;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.TimeButton;
import com.jd.esign.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

/**
 * <p>注册
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.btn_smCode)
    TimeButton btnSmCode;
    @BindView(R.id.dialog_checkbox)
    CheckBox dialogCheckbox;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_img)
    TextView tvImg;
    @BindView(R.id.et_img_number)
    EditText etImgNumber;
    @BindView(R.id.tv_passWord)
    TextView tvPassWord;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_msd)
    TextView tvMsd;
    @BindView(R.id.et_msd)
    EditText etMsd;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.text_privacy)
    TextView textPrivacy;
    /**
     * randomNumber is sent with the typed image code in getSmcode. It is null until the first
     * captcha fetch succeeds, and each successful refresh replaces it.
     */
    String randomNumber;
    /**
     * Holds only the register request's handle, so onDestroy can cancel that request.
     */
    private Disposable disposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ActivityCollector.addActivity(this);
        ButterKnife.bind(this);
        // The captcha is requested at once so the picture is ready before the user reaches that
        // field.
        httpSmCode();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The button state is recomputed on resume because the fields may already hold text.
        validateCompleted();
    }

    private void validateCompleted() {
        // All four texts are checked untrimmed, so spaces count as filled. For example, four
        // filled fields with the box unchecked leave the button disabled.
        boolean enabled = !etMsd.getText().toString().isEmpty()
                && !etImgNumber.getText().toString().isEmpty()
                && !etPassword.getText().toString().isEmpty()
                && !etPhone.getText().toString().isEmpty()
                && dialogCheckbox.isChecked();

        if (enabled) {
            btnComplete.setEnabled(true);
        } else {
            btnComplete.setEnabled(false);
        }
    }

    /**
     * 获取图片验证码
     */
    public void httpSmCode() {
        HttpUtils.getInstance().commonApi.
                photoVerifycode(new SimpleCallBack<ResCodeBean>() {
                    @Override
                    public void onSuccess(ResCodeBean resCodeBean) {
                        // The random number is stored before the image loads, so it always belongs
                        // to the most recently returned captcha.
                        randomNumber = resCodeBean.getData().getRandomNum();
                        //接口返回Base64图片
                        Glide.with(RegisterActivity.this)
                                .load(Base64.decode(resCodeBean.getData().getBase64Image().getBytes(), Base64.DEFAULT))
                                .error(R.mipmap.refresh)
                                .signature(new StringSignature(UUID.randomUUID().toString()))
                                .into(ivImg);
                    }

                    @Override
                    public void onError(String error, String errorCode) {
                        // On failure the message is shown; tapping ivImg calls httpSmCode again to
                        // retry.
                        ToastUtils.toastlong(error);
                        Glide.with(RegisterActivity.this)
                                .load(Base64.decode("", Base64.DEFAULT))
                                .error(R.mipmap.refresh)
                                .signature(new StringSignature(UUID.randomUUID().toString()))
                                .into(ivImg);
                    }
                }, RegisterActivity.this);
    }


    @OnTextChanged(value = {R.id.et_phone, R.id.et_img_number, R.id.et_password, R.id.et_msd},
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onEditTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit in any of the four fields reruns the enable check.
        validateCompleted();
    }

    @OnCheckedChanged(R.id.dialog_checkbox)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking or unticking the policy box also reruns it.
        validateCompleted();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.iv_img, R.id.btn_smCode, R.id.dialog_checkbox, R.id.tv_login, R.id.btn_complete,R.id.text_privacy})
    public void onClick(View view) {
        // A fast second tap is ignored, so one tap cannot send two SMS or register requests.
        if (isFastTwiceClick(view))
            return;
        switch (view.getId()) {
            case R.id.text_privacy:
                // PrivacyActivity opens on top of this one, so backing out of it returns here with
                // the input kept.
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.iv_img:
                // Tapping the captcha loads a new one and replaces randomNumber.
                httpSmCode();
                break;
            case R.id.btn_smCode:
                hideInputMethod();
                // This check is looser than isMobile: the trimmed phone only needs at least 11
                // characters. For example, "1380013" has 7 and gets the error toast. The image
                // code is sent as typed, without a check here.
                if (EmptyUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtils.toast("请输入手机号");
                    break;
                }

                if (etPhone.getText().toString().trim().length() < 11) {
                    ToastUtils.toast("手机号输入错误");
                    break;
                }
                HttpUtils.getInstance().commonApi.getSmcode(randomNumber, etImgNumber.getText().toString().trim(),
                        "1.0", etPhone.getText().toString().trim(), "ANDROID", "REGISTER", new SimpleCallBack<ResRegisterBean>() {
                            @Override
                            public void onSuccess(ResRegisterBean resRegisterBean) {
                                // The countdown starts only after the server accepts the request,
                                // so a failed request leaves the button usable.
                                btnSmCode.startCount();
                                // When the response carries data, its string form is written into
                                // the SMS code field.
                                if (resRegisterBean.getData() != null && !TextUtils.isEmpty("" + resRegisterBean.getData())) {
                                    etMsd.setText(resRegisterBean.getData().toString());
                                }
                            }

                            @Override
                            public void onError(String error, String errorCode) {
                                ToastUtils.toastlong(error);
                            }
                        }, RegisterActivity.this);
                break;
            case R.id.btn_complete:
                hideInputMethod();
                // These checks repeat the enable rule on trimmed text and add isMobile. For
                // example, a phone made only of spaces enables the button but fails here.
                if (!CheckTextUtils.isMobile(etPhone.getText().toString().trim())) {
                    ToastUtils.toast("请输入正确的手机号");
                    break;
                }
                if (EmptyUtils.isEmpty(etImgNumber.getText().toString().trim())) {
                    ToastUtils.toast("请输入图片验证码");
                    break;
                }
                if (EmptyUtils.isEmpty(etMsd.getText().toString().trim())) {
                    ToastUtils.toast("请输入数字验证码");
                    break;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    ToastUtils.toast("请输入密码");
                    break;
                }
                if (!dialogCheckbox.isChecked()) {
                    ToastUtils.toast("请选择平台保护政策");
                    break;
                }
                // The dialog opened here is closed in both of doRegister's callbacks.
                showLoadingDialog();
                doRegister();
                break;
            case R.id.tv_login:
                // "Log in" only closes this screen.
                finish();
                break;
            default:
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

    public void doRegister() {
        // Sends the trimmed phone, password and SMS code with the purpose "REGISTER". The returned
        // Disposable lets onDestroy cancel the request.
        disposable = HttpUtils.getInstance().commonApi.
                register("ANDROID", "1.0",
                        etPhone.getText().toString().trim(), etPassword.getText().toString().trim(),

                        etMsd.getText().toString().trim(), "REGISTER", new SimpleCallBack<ResponseBeanRegister>() {
                            @Override
                            public void onSuccess(ResponseBeanRegister registers) {
                                dismissLoadingDialog();
                                ToastUtils.toast("注册成功");
                                // The session is set only in MyApplication's memory and not
                                // written to SharedPreferences. The user still goes to
                                // PwdLoginActivity, and finish keeps back navigation from
                                // returning here.
                                MyApplication.token = registers.getData().getToken();
                                MyApplication.userId = registers.getData().getId();
                                MyApplication.phone = registers.getData().getUserPhone();
                                startActivity(new Intent(RegisterActivity.this, PwdLoginActivity.class));
                                finish();
                            }

                            @Override
                            public void onError(String error, String errorCode) {
                                dismissLoadingDialog();
                                ToastUtils.toastlong(error);
                            }
                        }, RegisterActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a request that is still running is disposed, so its callbacks no longer run after
        // this screen is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
