/*
 * Shows a dialog pinned near the top of the window with the stored phone number, an SMS code
 * field, a send-code button and a confirm view, and passes their clicks to a listener set with
 * setmListener. The view is inflated and wired in the constructor. The listener must be set before
 * the user taps send-code or confirm, because both handlers call it directly. The close icon only
 * dismisses the dialog.
 */
package com.jd.esign.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.esign.R;
import com.jd.esign.base.MyApplication;
import com.jd.esign.utils.TimeButton;

public class SendCodeDialog extends Dialog {
    private final Context mContext;
    private TextView tv_acctount_number;
    private ImageView img_delete;
    private EditText etSmsCode;
    private TimeButton btnSmCode;
    private TextView tvConfirm;
    private BottonAnimDialogListener mListener;

    public SendCodeDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are dropped, and the window size is
        // set below instead.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_send_msg, null);
        final Window window = this.getWindow();
        // getWindow may return null; otherwise the dialog is full width with wrapped height, and
        // the 200-pixel top padding on the decor view moves its content down from the top edge.
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.getDecorView().setPadding(0, 200, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(lp.width, lp.height);
        }
        tv_acctount_number = view.findViewById(R.id.tv_account_number);
        img_delete = view.findViewById(R.id.img_delete);
        etSmsCode = view.findViewById(R.id.et_smdCode);
        btnSmCode = view.findViewById(R.id.btn_smCode);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        // Reads MyApplication.phone once at construction, so a later change shows only in a new
        // dialog.
        tv_acctount_number.setText(MyApplication.phone);
        img_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSmCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the listener the countdown button and the code field.
                mListener.onItem1Listener(btnSmCode, etSmsCode);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the listener the confirm view and the same code field.
                mListener.onItem2Listener(tvConfirm, etSmsCode);
            }
        });
        setContentView(view);
    }

    public void setmListener(BottonAnimDialogListener mListener) {
        this.mListener = mListener;
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_smCode:
                    mListener.onItem2Listener(tvConfirm, etSmsCode);
                    break;
                case R.id.et_smdCode:
                    mListener.onItem1Listener(btnSmCode, etSmsCode);
                    break;
                case R.id.tv_confirm:
                    mListener.onItem3Listener();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In the handlers wired in initView, onItem1Listener answers the send-code button and
     * onItem2Listener answers confirm; onItem3Listener is called only from clickListener.
     */
    public interface BottonAnimDialogListener {
        void onItem1Listener(TimeButton tb, EditText editText);

        void onItem2Listener(TextView tvConfirm, EditText editText);

        void onItem3Listener();
    }

}
