/*
 * Home screen of a signed-in user: rows open notifications, signed or completed history, the
 * profile page, or a signing flow. That flow runs as a chain of callbacks over shared fields.
 * httpList() loads pending contracts, and showConfirmDialog() takes consent and builds the
 * SMS-code dialog that assigns editText and dialogCustom. token() trades the entered code for
 * bizToken, and the camera-then-storage permission chain ends in init() opening JDetectActivity.
 * The face-ID detect listener then uses ifConfirmedFinish and contractNames from httpList() to
 * pick the next screen, and onCreate and onResume refresh an unread badge from stored preferences.
 */
package com.jd.esign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jd.esign.assign.ContractConfirmNewActivity;
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.assign.WaitSignActivty;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.bean.ResToeknBean;
import com.jd.esign.bean.WaitSignBean;
import com.jd.esign.main.NotificationActivity;
import com.jd.esign.push.ExampleUtil;
import com.jd.esign.push.LocalBroadcastManager;
import com.jd.esign.user.MyActivity;
import com.jd.esign.user.MyHistoryActivity;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.LogUtils;
import com.jd.esign.utils.SharedPreferenceUtils;
import com.jd.esign.utils.TimeButton;
import com.jd.esign.utils.ToastUtils;
import com.jd.esign.widget.DialogCustom;
import com.jd.esign.widget.MyDialog4ConfirmSign;
import com.megvii.faceid.zzplatform.sdk.listener.FaceIdDetectListener;
import com.megvii.faceid.zzplatform.sdk.listener.FaceIdInitListener;
import com.megvii.faceid.zzplatform.sdk.manager.FaceIdManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {


    @BindView(R.id.ll_signature)
    LinearLayout llSignature;
    @BindView(R.id.ll_profile)
    LinearLayout llProfile;
    @BindView(R.id.ll_signed)
    LinearLayout llSigned;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.ic_enter)
    View enter;
    @BindView(R.id.ll_notify)
    LinearLayout llNotify;
    @BindView(R.id.ll_my)
    LinearLayout llMy;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Names of the pending contracts from the last httpList() reply; they are passed on to
     * ContractConfirmNewActivity when detection succeeds and ifConfirmedFinish is "1".
     */
    ArrayList<String> contractNames = new ArrayList<>();
    /**
     * Public and static so code outside this instance can check it; true between onResume and
     * onPause.
     */
    public static boolean isForeground = false;
    /**
     * Action the local receiver filters on; a broadcast needs this exact string to reach
     * MessageReceiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Intent extra keys for a pushed message; MessageReceiver reads the message and extras keys.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Unread count last read from preferences by onGetReceiveCount().
     */
    private int mReceiveCount;
    /**
     * Size of the pending list from the latest successful httpList(); a value above zero opens the
     * consent dialog.
     */
    private int waitCount;
    /**
     * Set by token() on success and handed to init() by the permission chain.
     */
    String bizToken;
    /**
     * Both are assigned only when the SMS-code dialog is built in showConfirmDialog(); getSmCode()
     * and token() read editText, so they must not run before that dialog exists.
     */
    EditText editText;
    DialogCustom dialogCustom;
    private Disposable disposable;
    /**
     * Mirrors the consent checkbox; the sure button proceeds only while it is true.
     */
    private boolean dialogIsChecked = false;
    /**
     * From httpList(); "1" sends a successful detection to ContractConfirmNewActivity, and any
     * other value sends it to WaitSignActivty.
     */
    private String ifConfirmedFinish;
    /**
     * Distinct request codes let onRequestPermissionsResult tell the camera step from the storage
     * step.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 101;


    /**
     * On successful SDK init, starts face detection; on failure only code 56000 shows a toast and
     * other codes are ignored.
     */
    private FaceIdInitListener mInitListener = new FaceIdInitListener() {
        @Override
        public void onSuccess() {
            FaceIdManager.getInstance(MainActivity.this).startDetect();
        }

        @Override
        public void onFailed(int code, String message) {
            if (code == 56000) {
                ToastUtils.toast("用户取消");
            }
        }
    };

    private FaceIdDetectListener mDetectListener = new FaceIdDetectListener() {
        @Override
        public void onSuccess(int code, String message) {
            // Only code 51000 counts as a pass; any other success code asks the user to verify
            // again.
            if (code == 51000) {
                dismissLoadingDialog();
                // finish() removes this screen so back does not return here; the other branch
                // keeps it, and CLEAR_TOP closes the activities above WaitSignActivty if it is
                // already in the task.
                if (ifConfirmedFinish.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("contractNames", contractNames);
                    JumperUtils.JumpTo(MainActivity.this, ContractConfirmNewActivity.class, bundle);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(MainActivity.this, WaitSignActivty.class);
                    startActivity(intent);
                }

            } else {
                ToastUtils.toast("认证失败请重新认证");
            }
        }

        @Override
        public void onFailed(int code, String message) {
            // Only code 56000 closes the loading dialog; other failure codes are ignored here.
            if (code == 56000) {
                dismissLoadingDialog();
                ToastUtils.toast("用户取消");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before the layout is bound; SplashActivity registers itself with the same
        // ActivityCollector.
        ActivityCollector.finishAll();
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        registerMessageReceiver();
        // Ties push delivery to the current user id; 1 is passed as the sequence argument.
        JPushInterface.setAlias(this, 1, MyApplication.userId);
        LogUtils.e("123", "输出userId是:" + MyApplication.userId);
        // Shows the badge at creation; onResume re-reads it on every return.
        onGetReceiveCount();

        // Both listeners go to the FaceIdManager obtained for this activity; their callbacks drive
        // the navigation after detection.
        FaceIdManager.getInstance(this).setFaceIdInitListener(mInitListener);
        FaceIdManager.getInstance(this).setFaceIdDetectListener(mDetectListener);
    }


    /**
     * Last step of the permission chain; opens JDetectActivity with type 0 and origin
     * FACE_ORIGIN_CONTRACT.
     */
    private void init(String token) {
        dismissLoadingDialog();
        Intent i = new Intent(this, JDetectActivity.class);
        i.putExtra("type", 0);
        i.putExtra("FACE_ORIGIN", "FACE_ORIGIN_CONTRACT");
        startActivity(i);
    }


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // The receiver is registered for MESSAGE_RECEIVED_ACTION only, until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Reads the message and extras from a matching broadcast and builds display text; any
     * exception inside is caught so a malformed intent does not crash the activity.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private MessageReceiver mMessageReceiver;

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy(), balancing registerMessageReceiver() from onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // Re-reads the stored count on every resume, not only at creation.
        onGetReceiveCount();

    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @OnClick({R.id.ll_notify, R.id.ll_signed, R.id.ll_my, R.id.ll_signature, R.id.ll_profile})
    public void onClick(View view) {
        // Drops a second tap that follows too soon, using the BaseActivity check.
        if (super.isFastTwiceClick(view))
            return;
        switch (view.getId()) {
            case R.id.ll_notify:
                JumperUtils.JumpTo(this, NotificationActivity.class);
                break;
            case R.id.ll_signed:
                // Both history rows open MyHistoryActivity and differ only by the status extra:
                // SIGNED here, COMPLETE for the profile row.
                Bundle bundle = new Bundle();
                bundle.putString("status", "SIGNED");
                JumperUtils.JumpTo(this, MyHistoryActivity.class, bundle);
                break;
            case R.id.ll_my:
                JumperUtils.JumpTo(this, MyActivity.class);
                break;
            case R.id.ll_signature:
                // Starts the signing flow; what follows depends on the contract count in the
                // reply.
                httpList();

                break;
            case R.id.ll_profile:
                Bundle complete = new Bundle();
                complete.putString("status", "COMPLETE");
                JumperUtils.JumpTo(this, MyHistoryActivity.class, complete);
                break;
        }
    }

    /**
     * 打开相机权限
     */
    private void requestCameraPerm() {
        // Below API 23 permissions are granted at install, so the chain goes straight to storage;
        // otherwise a missing grant is requested and the chain resumes in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = checkSelfPermission(android.Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                requestWriteExternalPerm();
            }
        } else {
            requestWriteExternalPerm();
        }
    }

    /**
     * 打开外部存储的权限
     */
    private void requestWriteExternalPerm() {
        // Same shape as the camera step; once write access is held, init(bizToken) ends the chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWirteExternalPermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWirteExternalPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE);
            } else {
                init(bizToken);
            }
        } else {
            init(bizToken);
        }
    }

    public void token() {
        // Sends MyApplication.phone, the purpose BEGIN_SIGN and the trimmed code from editText;
        // success closes the code dialog before the permission chain starts.
        HttpUtils.getInstance().commonApi.token(MyApplication.phone, "BEGIN_SIGN", editText.getText().toString().trim(), new SimpleCallBack<ResToeknBean>() {
            @Override
            public void onSuccess(ResToeknBean response) {
                bizToken = response.getData();
                dialogCustom.dismiss();
                requestCameraPerm();
            }

            @Override
            public void onError(String errCode, String e) {
                dismissLoadingDialog();
                // Shows the error code, not the message text e.
                ToastUtils.toast(errCode);
            }
        },this);
    }

    /**
     * 获取验证码
     *
     */
    public void getSmCode() {
        // Requests a code for MyApplication.phone with purpose BEGIN_SIGN, the same purpose
        // token() sends; the returned Disposable is kept in disposable.
        disposable = HttpUtils.getInstance().commonApi.getSimcodes(MyApplication.phone, "BEGIN_SIGN", new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean response) {
                // Focus moves to the code field on every success, even when no code comes back.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // When the reply carries a code it is filled in and also shown in a toast; for
                // example data 123456 becomes the text "123456" through the "" + concatenation.
                if (response.getData() != null && !TextUtils.isEmpty("" + response.getData())) {
                    editText.setText("" + response.getData());
                    ToastUtils.toastVerCode("" + response.getData());
                }
            }

            @Override
            public void onError(String errCode, String e) {
                ToastUtils.toast(errCode);
            }
        },this);
    }





    public void httpList() {
        // Queries the contracts of MyApplication.userId; the reply sets waitCount,
        // ifConfirmedFinish and contractNames, which later steps read.
        HttpUtils.getInstance().commonApi.contracts(MyApplication.userId, new SimpleCallBack<WaitSignBean>() {
            @Override
            public void onSuccess(WaitSignBean response) {
                dismissLoadingDialog();
                if (response != null) {
                    // For example two pending contracts give waitCount 2 and open the consent
                    // dialog, while an empty list gives 0 and the no-files toast.
                    waitCount = response.getData().getList().size();
                    ifConfirmedFinish = response.getData().getIfConfirmedFinish();
                    // Replace names from an earlier request instead of appending duplicates
                    contractNames.clear();
                    contractNames.addAll(response.getData().getContractNames());
                }
                if (waitCount > 0) {
                    showConfirmDialog();

                } else {
                    ToastUtils.toast("您没有签署文件");
                }
            }

            @Override
            public void onError(String errCode, String e) {
                dismissLoadingDialog();
                ToastUtils.toast(errCode);
            }
        },this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A camera denial ends the chain without a message; only a storage denial shows a toast.
        // Either denial closes the loading dialog. Empty grantResults from a cancelled prompt
        // count as denied.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            boolean cameraGranted = grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (cameraGranted) {
                requestWriteExternalPerm();
            } else {
                dismissLoadingDialog();
            }
        } else if (requestCode == EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE) {
            boolean storageGranted = grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (storageGranted) {
                init(bizToken);
            } else {
                dismissLoadingDialog();
                ToastUtils.toast("手机权限获取失败,将无法继续");
            }
        }
    }

    private void onGetReceiveCount() {
        // The stored value is cast to int, so it must have been saved as an Integer, with 0 when
        // nothing is stored; for example 3 shows "3" in tvNumber and hides the arrow, while 0
        // hides the badge and shows the arrow.
        mReceiveCount = (int) SharedPreferenceUtils.getParam(this, "receiveCount", 0);
        if (mReceiveCount > 0) {
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(mReceiveCount + "");
            enter.setVisibility(View.GONE);
        } else {
            tvNumber.setVisibility(View.GONE);
            enter.setVisibility(View.VISIBLE);
        }
    }


    private void showConfirmDialog() {
        // Each new consent dialog starts unticked, so an earlier tick does not carry over.
        dialogIsChecked = false;
        // The ids passed here are the views whose taps the switch below handles.
        MyDialog4ConfirmSign confirmDialog = new MyDialog4ConfirmSign(
                MainActivity.this, R.layout.my_dialog_confirm_sign,
                new int[]{R.id.dialog_checkbox, R.id.dialog_btn_cancel, R.id.dialog_btn_sure, R.id.dialog_image_close});
        confirmDialog.show();
        confirmDialog.setOnCenterItemClickListener(new MyDialog4ConfirmSign.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(MyDialog4ConfirmSign dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_checkbox:
                        CheckBox temp = (CheckBox) view;
                        // Reads the checkbox on every tap, so unticking again blocks the sure
                        // button.
                        dialogIsChecked = temp.isChecked();
                        break;
                    case R.id.dialog_btn_sure:
                        if (!dialogIsChecked) {
                            Toast.makeText(getApplicationContext(), "请勾选选择框", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();

                            // Builds the SMS-code dialog; from here on editText and dialogCustom
                            // refer to its views.
                            dialogCustom = new DialogCustom(
                                    MainActivity.this, R.layout.dialog_sign_confirm);
                            dialogCustom.show();
                            TimeButton btnSend = dialogCustom.findViewById(R.id.btn_smCode);
                            ImageView ivClose = dialogCustom.findViewById(R.id.iv_close);
                            TextView tvConfirm = dialogCustom.findViewById(R.id.tv_confirm);
                            editText = dialogCustom.findViewById(R.id.et_smCode);
                            // Starts the countdown on the button before the code request goes out.
                            btnSend.setOnClickListener(new View.OnClickListener() {
                                @RequiresApi(api = 16)
                                @Override
                                public void onClick(View v) {
                                    //发送短信
                                    btnSend.startCount();
                                    getSmCode();
                                }
                            });
                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes only the code dialog, which is the only one open at
                                    // this point.
                                    dialogCustom.dismiss();
                                }
                            });
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFastTwiceClick(v))
                                        return;
                                    // Empty input is refused. The loading dialog shown here is
                                    // dismissed in token()'s error path, on a permission denial
                                    // or in init().
                                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                        showLoadingDialog();
                                        token();
                                    } else {
                                        ToastUtils.toast("请发送验证码");
                                    }
                                }
                            });

                        }
                        break;
                    default:
                        // Cancel, close and any other id close the consent dialog without
                        // proceeding.
                        dialog.dismiss();
                        break;
                }
            }
        });
    }


}
