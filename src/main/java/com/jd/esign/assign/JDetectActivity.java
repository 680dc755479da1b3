/*
 * setPreviewSurface runs before SDKCommon.getCert, so a later raise of the capture flag finds this
 * screen and can start the camera. The engine reports through the JDCNLive callbacks: tips go to
 * tvTip, and the loading dialog follows the start and stop stages. Face data from the one-string
 * success goes to faceCompare, and a passing comparison opens BankCardVerActivity with the same
 * FACE_ORIGIN.
 */
package com.jd.esign.assign;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrelin.sdk.LiveSDKUtil;
import com.fenrelin.sdk.activity.JDCNLiveCallback;
import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.jd.esign.R;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.ToastUtils;

import entity.SDKCommon;

import java.util.Collections;
import java.util.List;

/**
 * 人脸识别：先取授权证书，活体成功后人脸比对（extra "FACE_ORIGIN"），通过后进入银行卡认证。
 */
public class JDetectActivity extends JDJRFaceCaptureBaseActivity implements JDCNLiveCallback {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sv_preview)
    SurfaceView svPreview;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /** 引擎动作 1001~1008 的提示 */
    private static final String[] ACTION_TIPS = {"请正对屏幕", "请张张嘴", "请眨眨眼", "请摇摇头", "请向左转头", "请向右转头", "请抬头", "请低头"};
    /**
     * Used when the intent has no FACE_ORIGIN or an empty one; any value except
     * FACE_ORIGIN_CONTRACT uses the user comparison endpoint.
     */
    private String originFace = "FACE_ORIGIN_USER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdetect);
        ButterKnife.bind(this);
        tvTitle.setText("人脸识别");
        String str = getIntent().getStringExtra("FACE_ORIGIN");
        if (str != null && !str.isEmpty()) {
            originFace = str;
        }
        setPreviewSurface(svPreview);
        // Registers this screen as both context and callback before the cert request, so the SDK
        // can report back from its first step.
        LiveSDKUtil.setLiveSDKUtilCallback(this, this);
        SDKCommon.getCert(this, this);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

    /**
     * 人脸比对，合同签署走 faceCompare4JDContract，其余走 faceCompare4JDUser。
     */
    private void faceCompare(String data) {
        showLoadingDialog();
        // The face data is sent as an immutable one-element list.
        List<String> images = Collections.singletonList(data);
        SimpleCallBack<ResRegisterBean> callBack = new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean response) {
                dismissLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putString("FACE_ORIGIN", originFace);
                // Passes the origin on so the next step keeps the same contract or user flow.
                JumperUtils.JumpTo(JDetectActivity.this, BankCardVerActivity.class, bundle);
                finish();
            }

            @Override
            public void onError(String errCode, String e) {
                dismissLoadingDialog();
                ToastUtils.toast(errCode);
            }
        };
        // Exact match only; for example FACE_ORIGIN_USER, or any unknown value, takes the else
        // branch.
        if ("FACE_ORIGIN_CONTRACT".equals(originFace)) {
            HttpUtils.getInstance().commonApi.faceCompare4JDContract(images, null, callBack, this);
        } else {
            HttpUtils.getInstance().commonApi.faceCompare4JDUser(images, null, callBack, this);
        }
    }

    @Override
    public void JDCNLiveSuccess(String data) {
        faceCompare(data);
    }

    @Override
    public void JDCNLiveFail(int code) {
        ToastUtils.toast("人脸识别失败，请稍后再试");
        // Any failure code ends the screen, and onPause then releases the camera.
        finish();
    }

    @Override
    public void JDCNLiveStartLoading(int stage) {
        showLoadingDialog();
    }

    @Override
    public void JDCNLiveStopLoading(int stage) {
        dismissLoadingDialog();
    }

    @Override
    public void JDCNLivePrepareSuccess() {
    }

    @Override
    public void JDCNLivePrepareFail() {
    }

    @Override
    public void JDCNLiveFaceLost() {
        tvTip.setText("未检测到人脸，请正对屏幕");
    }

    /**
     * 人脸图像不清晰：提示后让引擎继续检测。
     */
    @Override
    public void JDCNLiveDidCropFaceFail() {
        tvTip.setText("人脸图像不清晰，请调整光线");
        LiveSDKUtil.JDCNDetectResume();
    }

    @Override
    public void JDCNLiveActionFinish() {
        // Released at once, so no further frames reach the engine while the comparison runs.
        stopCamera();
        tvTip.setText("检测完成");
    }

    @Override
    public void JDCNLivePose(int pose) {
        // The pose value is not read; every pose shows the first tip, asking the user to face the
        // screen.
        tvTip.setText(ACTION_TIPS[0]);
    }

    @Override
    public void JDCNLiveActionChanged(int index) {
        // Offset by SDKCommon.JDCNActionTypePrepare so that the prepare action maps to entry 0.
        // For example, if that constant is 1001, action 1003 shows entry 2, the blink tip.
        tvTip.setText(ACTION_TIPS[index - SDKCommon.JDCNActionTypePrepare]);
    }

    /**
     * Empty, because this screen handles only the face-data form of success.
     */
    @Override
    public void JDCNLiveSuccess(String verifyId, String token, String result) {
    }

    @Override
    public void JDCNLiveVerifyFail(int code, String result) {
    }

    @Override
    public void JDCNLiveNetPolicyGet(String policy) {
    }
}
