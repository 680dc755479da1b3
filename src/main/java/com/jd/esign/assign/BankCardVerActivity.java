/*
 * Runs a bank card check screen: the user picks a card photo by camera or album, the app
 * compresses it and sends it to OCR, and the recognised number fills the card field. With the
 * number and the card's reserved phone entered, Next sends a four-factor check. A pass opens a
 * dialog where an SMS code is requested and then confirmed. Confirmation leads either to the
 * contract flow or to the main screen, depending on originFace. The steps share state through
 * fields: imgPath marks that a photo was picked, dialogCustom and editText hold the current code
 * dialog, and takePictureManager receives activity results.
 */
package com.jd.esign.assign;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jd.esign.MainActivity;
import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.IdentifyBean;
import com.jd.esign.bean.ResIdCardBean;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.bean.WaitSignBean;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.GlideUtils;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.TakePictureManagerCrop;
import com.jd.esign.utils.TimeButton;
import com.jd.esign.utils.ToastUtils;
import com.jd.esign.widget.DialogCustom;
import com.jd.esign.widget.MyDialog4ConfirmSign;
import com.megvii.faceid.zzplatform.sdk.manager.FaceIdManager;
import com.nanchen.compresshelper.CompressHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.body.ProgressResponseCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BankCardVerActivity extends BaseActivity {
    @BindView(R.id.local_layout_top)
    RelativeLayout localLayoutTop;
    @BindView(R.id.view_image_add_bankcard)
    ImageView ivAdd;

    @BindView(R.id.view_image_show_bankcard)
    ImageView ivImg;
    @BindView(R.id.view_edit_bankcard_code)
    EditText ViewEditBankcardCode;
    @BindView(R.id.view_btn_code)
    TimeButton ViewBtnCode;
    @BindView(R.id.view_edit_tel)
    EditText ViewEditTel;
    @BindView(R.id.view_edit_ver_code)
    EditText ViewEditVerCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The code dialog built by the latest passing four-factor check;
     * identityBankcard4factors2verCode dismisses it after the code is confirmed, and it can only
     * be reached from this dialog's confirm button.
     */
    DialogCustom dialogCustom;
    /**
     * Code input of the current code dialog; it stays null until the first passing four-factor
     * check, while the send button on the main screen can call getSmCode before then.
     */
    EditText editText;
    String uploadKey;
    String fileId;
    String bizToken;
    /**
     * Holds the picked image's uri as a string; the Next handler only checks that it is non-empty
     * to require a photo before the four-factor check.
     */
    private String imgPath;
    /**
     * Defaults to user origin and is replaced by a non-empty FACE_ORIGIN extra; it picks the
     * dialog text and, after a confirmed code, the route: only "FACE_ORIGIN_CONTRACT" leads to the
     * contract list, any other value leads to MainActivity.
     */
    private String originFace = "FACE_ORIGIN_USER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_ver);
        ActivityCollector.addActivity(this);

        // Binding must come before any use of the @BindView fields, such as tvTitle just below;
        // before it they are null.
        ButterKnife.bind(this);
        tvTitle.setText("银行卡认证");
        // Next starts disabled and afterTextChanged enables it once both card number and phone are
        // non-empty.
        btnNext.setEnabled(false);
        String str = getIntent().getStringExtra("FACE_ORIGIN");
        if (str != null && !str.isEmpty()) {
            originFace = str;
        }

        // Runs on every onCreate, so the consent dialog also shows again after a recreation.
        showConfirmDialog();


    }

    private void showConfirmDialog() {
        // The id array names the dialog's checkbox, cancel, confirm and close views in the given
        // layout.
        MyDialog4ConfirmSign sign = new MyDialog4ConfirmSign(this, R.layout.my_dialog_confirm_sign,
                new int[] {R.id.dialog_checkbox, R.id.dialog_btn_cancel, R.id.dialog_btn_sure,
                        R.id.dialog_image_close});
        sign.show();
        // Only the exact user-origin value gets the user text and "继续" label; any other origin
        // gets the contract text and "同意".
        if (originFace.equals("FACE_ORIGIN_USER")) {
            sign.setContent(getResources().getString(R.string.dialog_face_user));
            sign.setOkBtn("继续");
        } else {
            sign.setContent(getResources().getString(R.string.dialog_face_contract));
            sign.setOkBtn("同意");
        }

        // With the checkbox and close icon hidden and back/outside cancel off, the user can only
        // leave the dialog through cancel or confirm.
        sign.setCheckState(View.INVISIBLE);
        sign.setCloseImgState(View.INVISIBLE);
        sign.setCanceledOnTouchOutside(false);
        sign.setCancelable(false);
        sign.setOnCenterItemClickListener(new MyDialog4ConfirmSign.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(MyDialog4ConfirmSign dialog, View view) {
                // Cancel closes the screen as well; any other click only dismisses the dialog and
                // keeps the user here.
                if (view.getId() == R.id.dialog_btn_cancel) {
                    dialog.dismiss();
                    finish();
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Asks for storage and camera permission together; RxPermissions.request emits one combined
     * Boolean, true only if every permission was granted, then b picks camera (true) or album
     * (false).
     */
    private void getPics(boolean b) {

        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                if (hasPermission) {
                    if (b) {
                        openCamera();

                    } else {
                        openAlbum();
                    }
                } else {
                    Toast.makeText(BankCardVerActivity.this, "获取权限失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Replaced on each pick; onActivityResult forwards camera and album results to it, so it must
     * be the manager that started the pick.
     */
    private TakePictureManagerCrop takePictureManager;


    public void openCamera() {

        takePictureManager = new TakePictureManagerCrop(this);
        //设置拍照裁剪比例
        takePictureManager.setTailor(3, 2, ivImg.getWidth(), ivImg.getHeight());
        //拍照取图
        takePictureManager.startTakeWayByCarema();
        // Setting the listener after starting still works because the picture comes back later
        // through onActivityResult.
        takePictureManager.setTakePictureCallBackListener(new TakePictureManagerCrop.takePictureCallBackListener() {
            @Override
            public void successful(boolean isCrop, File imgFile, Uri uri) {
                //success,isCrop: 是否裁剪,imgFile:裁剪后或者没有裁剪的图片地址,uri:Uri 地址
                imgPath = "" + uri;
                ivAdd.setVisibility(View.INVISIBLE);
                CompressHelper.Builder builder = new CompressHelper.Builder(BankCardVerActivity.this);
                builder.setCompressFormat(Bitmap.CompressFormat.PNG);
                // The OCR request gets a PNG-compressed copy, while the preview loads the original
                // uri.
                File newFile = builder.build().compressToFile(imgFile);
                GlideUtils.setImageSrc(BankCardVerActivity.this, ivImg, uri);
                // A successful recognition writes the card field, which fires afterTextChanged and
                // may enable Next.
                getBankCardCodeByFile(newFile);
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
                Log.e("==w", deniedPermissions.toString());

            }
        });
    }

    public void openAlbum() {
        //TakePicture,imgFile： 图片地址，未裁剪或裁剪后的图片地址,uri： 图片 uri
        takePictureManager = new TakePictureManagerCrop(this);
        //设置裁剪比例
        takePictureManager.setTailor(3, 2, ivImg.getWidth(), ivImg.getHeight());
        //从相册取图
        takePictureManager.startTakeWayByAlbum();
        takePictureManager.setTakePictureCallBackListener(new TakePictureManagerCrop.takePictureCallBackListener() {
            @Override
            public void successful(boolean isCrop, File imgFile, Uri uri) {
                //success,isCrop: 是否裁剪,imgFile:裁剪后或者没有裁剪的图片地址,uri:Uri 地址
                Log.d("123", "" + isCrop + imgFile.getAbsolutePath() + uri);
                imgPath = "" + uri;
                ivAdd.setVisibility(View.INVISIBLE);
                CompressHelper.Builder builder = new CompressHelper.Builder(BankCardVerActivity.this);
                builder.setCompressFormat(Bitmap.CompressFormat.PNG);
                File newFile = builder.build().compressToFile(imgFile);
                GlideUtils.setImageSrc(BankCardVerActivity.this, ivImg, uri);
                getBankCardCodeByFile(newFile);
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
                Log.d("123", "输出errorCode" + errorCode);
            }
        });


    }


    /**
     * Starts the face SDK with whatever bizToken currently holds.
     */
    private void enterNextPage() {
        init();

    }


    private void init() {
       FaceIdManager.getInstance(BankCardVerActivity.this).init( bizToken);

    }

    /**
     * Uploads the file under uploadKey and keeps the returned fileId; the loading dialog is
     * dismissed on both success and error.
     */
    public void upFileCard(File file){
        HttpUtils.getInstance().commonApi.upFIle(uploadKey, "file", file, new ProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {

            }
        }, new SimpleCallBack<ResIdCardBean>() {
            @Override
            public void onSuccess(ResIdCardBean bean) {
                fileId = bean.getResponse().getRESULT().getSuccess().getFileId();

                dismissLoadingDialog();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.toastlong(code);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows the loading dialog and dismisses it in both callbacks; on success the card field gets
     * the text form of bean.getData(), and on failure it is only logged and the field keeps its
     * old value.
     */
    public void getBankCardCodeByFile(File file) {
        showLoadingDialog();
        HttpUtils.getInstance().commonApi.identityBankcardOCR4File(file, new ProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
                Log.d("123", "------过程成功" + bytesWritten + "---" + contentLength + "---" + done);
            }
        }, new SimpleCallBack<IdentifyBean>() {
            @Override
            public void onSuccess(IdentifyBean bean) {
                dismissLoadingDialog();
                Log.d("123", "1111111111111识别成功");
                ViewEditBankcardCode.setText("" + bean.getData());
            }

            @Override
            public void onError(String code, String msg) {
                dismissLoadingDialog();
                Log.d("123", "1111111111111识别失败");
            }
        }, this);
    }

    /**
     * Requests a code for the phone in the main screen field with type "BANK_FOUR_VERIFY"; a
     * non-empty returned value is shown in a code toast and copied into the dialog input when one
     * exists.
     */
    public void getSmCode() {
        HttpUtils.getInstance().commonApi.getSimcodes4BankcardVer(ViewEditTel.getText().toString().trim(), "BANK_FOUR_VERIFY", new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean bean) {
                Log.d("123", "输出返回值是：" + bean.getDetails());
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData() + "")) {
                    // the code input only exists once the confirm dialog has been shown
                    if (editText != null) {
                        editText.setText(bean.getData() + "");
                    }
                    ToastUtils.toastVerCode(bean.getData() + "");
                }

            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.toastlong(code);
            }
        }, this);
    }

    /**
     * Sends card number and phone for the four-factor check; only a data value equal to "true"
     * counts as a pass, and any other value shows the phone-mismatch toast. Each pass builds a new
     * dialog and replaces dialogCustom and editText.
     */
    public void identityBankcard(String code, String tel) {
        showLoadingDialog();
        HttpUtils.getInstance().commonApi.identityBankcard4factors(code, tel, new SimpleCallBack<IdentifyBean>() {
            @Override
            public void onSuccess(IdentifyBean bean) {
                // On success the loading dialog is dismissed here before branching; the error path
                // dismisses it as well.
                dismissLoadingDialog();
                Log.d("123", "输出值:" + bean.getMsg() + bean.getData() + bean.getDetails());
                if (bean.getData().equals("true")) {
                    dialogCustom = new DialogCustom(BankCardVerActivity.this, R.layout.dialog_sign_confirm);
                    dialogCustom.show();
                    TimeButton btnSend = dialogCustom.findViewById(R.id.btn_smCode);
                    ImageView ivClose = dialogCustom.findViewById(R.id.iv_close);
                    TextView tvConfirm = dialogCustom.findViewById(R.id.tv_confirm);
                    // Kept in the field so that getSmCode can prefill this dialog's input.
                    editText = dialogCustom.findViewById(R.id.et_smCode);
                    TextView tvTitle = dialogCustom.findViewById(R.id.dialog_sign_confirm_title);
                    tvTitle.setText("验证码确认");

                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(View v) {
                            // The countdown starts before the request, so the button counts down
                            // even when the request fails.
                            btnSend.startCount();
                            getSmCode();
                        }
                    });
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCustom.dismiss();
                        }
                    });
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores a quick second tap so the code is not submitted twice.
                            if (BankCardVerActivity.super.isFastTwiceClick(v)) {
                                return;
                            }
                            String code = editText.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                ToastUtils.toast("请输入验证码");

                            } else {

                                // Uses the tel captured when the check passed, so edits to the
                                // phone field afterwards do not change what is confirmed.
                                identityBankcard4factors2verCode(tel, code);
                            }
                        }
                    });

                } else {
                    ToastUtils.toastlong("您的银行卡预留手机不符，请核对后再试。");
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.toastlong(code);
                dismissLoadingDialog();
            }
        }, this);
    }


    /**
     * Confirms the SMS code for the phone; code 0 means success, and any other code shows the
     * server message and leaves the dialog open for another try.
     */
    public void identityBankcard4factors2verCode(String tel, String verCode) {
        showLoadingDialog();
        HttpUtils.getInstance().commonApi.identityBankcard4factors2verCode(tel, verCode, new SimpleCallBack<IdentifyBean>() {
            @Override
            public void onSuccess(IdentifyBean bean) {
                dismissLoadingDialog();
                Log.d("123", "输出值:" + bean.getMsg() + bean.getData() + bean.getDetails());
                if (bean.getCode() == 0) {
                    // The code is confirmed and this screen is left on either route, so the code
                    // dialog closes first.
                    dialogCustom.dismiss();
                    if ("FACE_ORIGIN_CONTRACT".equals(originFace)) {
                        httpList();
                    } else {
                        JumperUtils.JumpTo(BankCardVerActivity.this, MainActivity.class);
                    }

                } else {
                    ToastUtils.toastlong(bean.getMsg());
                }

            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.toastlong(code);
                dismissLoadingDialog();
            }
        }, this);
    }

    /**
     * Loads the user's contracts by MyApplication.userId; ifConfirmedFinish equal to "1" opens the
     * confirm screen with the contract names, any other value opens the waiting list. A null bean
     * does nothing and this screen stays open.
     */
    public void httpList() {

        HttpUtils.getInstance().commonApi.contracts(MyApplication.userId, new SimpleCallBack<WaitSignBean>() {
            @Override
            public void onSuccess(WaitSignBean bean) {
                if (bean != null) {
                    int i = bean.getData().getList().size();
                    String ifConfirmedFinish = bean.getData().getIfConfirmedFinish();
                    ArrayList<String> contractNames = new ArrayList<>();
                    // Copied into an ArrayList because Bundle.putStringArrayList takes that type.
                    contractNames.addAll(bean.getData().getContractNames());
                    if (ifConfirmedFinish.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("contractNames", contractNames);
                        JumperUtils.JumpTo(BankCardVerActivity.this, ContractConfirmNewActivity.class, bundle);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        // With CLEAR_TOP, an existing WaitSignActivty in the task is brought back
                        // and the activities above it are removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(BankCardVerActivity.this, WaitSignActivty.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.toastlong(code);
            }
        }, this);

    }


    /**
     * Bottom sheet with camera, album and cancel; each option dismisses the sheet, and the two
     * pick options first start the permission request through getPics.
     */
    public void getHeadDialog() {
        DialogCustom dg = new DialogCustom(this, R.layout.sethead_layout, "bottom");
        TextView tvCamera = dg.findViewById(R.id.sg_paizhao);

        TextView tvAlbum = dg.findViewById(R.id.sg_img);

        TextView tvCancel = dg.findViewById(R.id.sg_cancle);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getPics(true);
                dg.dismiss();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPics(false);
                dg.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.show();
    }


    /**
     * Passes camera and album results to the manager that started the pick so its callback can
     * run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when no photo was asked for by this instance, for example after a recreation.
        if (takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    /**
     * One listener for both the card number and phone fields; whichever changes, both are re-read.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED,
            value = {R.id.view_edit_bankcard_code, R.id.view_edit_tel})
    void afterTextChanged(Editable s) {
        Log.e("123","监听事件");
        String code = ViewEditBankcardCode.getText().toString().trim();
        String tel = ViewEditTel.getText().toString().trim();
        if (code.isEmpty() || tel.isEmpty() ) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }

    /**
     * Routes clicks: the top layout opens the photo picker, back closes the screen, the code
     * button counts down and requests a code, and Next runs the checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.btn_next, R.id.iv_back, R.id.local_layout_top, R.id.view_btn_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_layout_top:
                getHeadDialog();
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.view_btn_code:

                ViewBtnCode.startCount();
                getSmCode();
                break;
            case R.id.btn_next:
                String code = ViewEditBankcardCode.getText().toString().trim();
                String tel = ViewEditTel.getText().toString().trim();
                String versCode = ViewEditVerCode.getText().toString().trim();
                // Checks run in the order card number, phone, photo; only the first missing one
                // gets a toast, and the four-factor request starts only when all three are
                // present.
                if (EmptyUtils.isEmpty(code)) {
                    ToastUtils.toast("请输入银行卡号");
                } else if (EmptyUtils.isEmpty(tel)) {
                    ToastUtils.toast("请输入预留手机号");

                } else if (EmptyUtils.isEmpty(imgPath)) {
                    ToastUtils.toast("请上传银行卡正面图片");

                } else {
                    identityBankcard(code, tel);

                }
                break;
        }
    }


}
