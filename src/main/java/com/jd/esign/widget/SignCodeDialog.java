/*
 * Pressing send starts the 60-second button countdown and requests a code at once; a returned code
 * fills the input and shows in a toast. Confirm is debounced, trims the input and passes it on,
 * leaving dismissal to the listener.
 */
package com.jd.esign.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jd.esign.R;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.utils.NoDoubleClickListener;
import com.jd.esign.utils.TimeButton;
import com.jd.esign.utils.ToastUtils;

/**
 * 签署的短信验证码框(dialog_sign_confirm)：发送键取验证码并填入，确认键把非空的验证码交给 listener
 */
public class SignCodeDialog extends DialogCustom {
    private final EditText editText;

    public interface OnCodeConfirmListener {
        void onCodeConfirm(String code);
    }

    public SignCodeDialog(final Context context, final OnCodeConfirmListener listener) {
        super(context, R.layout.dialog_sign_confirm);
        final TimeButton btnSend = findViewById(R.id.btn_smCode);
        editText = findViewById(R.id.et_smCode);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the reply, so the button stays locked for the full
                // 60 seconds even if the request fails.
                btnSend.startCount();
                getCompleteCode(context);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce state is shared app-wide, so a click on another view in between
                // lets this one through at once.
                if (NoDoubleClickListener.isFastTwiceClick(v))
                    return;
                String code = editText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.toast("请输入验证码");
                } else {
                    listener.onCodeConfirm(code);
                }
            }
        });
    }

    private void getCompleteCode(Context context) {
        HttpUtils.getInstance().commonApi.getCompleteCode(new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean response) {
                // The null check comes first because "" + null would give the text "null"; the
                // concatenation turns any data type into its string form.
                if (response.getData() != null && !TextUtils.isEmpty("" + response.getData())) {
                    editText.setText("" + response.getData());
                    ToastUtils.toastVerCode("" + response.getData());
                }
            }

            @Override
            public void onError(String errCode, String e) {
                // The error code string itself is shown as the toast text.
                ToastUtils.toast(errCode);
            }
        }, context);
    }
}
