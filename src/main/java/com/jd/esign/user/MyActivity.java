/*
 * Shows the profile screen. On creation it sets the title and requests the current user's
 * identity, then fills in the real name, the phone held in MyApplication, and a text label for the
 * certification status. Taps on the name, reset-password and settings rows open those screens, and
 * the back icon closes this one.
 */
package com.jd.esign.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.IdentifyBean;
import com.jd.esign.bean.NameStateBean;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.ToastUtils;

public class MyActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.name_state)
    TextView nameState;
    @BindView(R.id.ll_reset_pwd)
    LinearLayout llResetPwd;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        // The title is set after ButterKnife.bind, because tvTitle is null until binding.
        tvTitle.setText("我的");

        httpOuthState();

    }


    /**
     * 查询实名状态
     */
    public void httpOuthState() {
        // The account line shows MyApplication.phone, which login sets, rather than a value from
        // this response.
        HttpUtils.getInstance().commonApi.getIdentity(new SimpleCallBack<NameStateBean>() {

            @Override
            public void onSuccess(NameStateBean nameStatuBean) {
                tvUserName.setText(nameStatuBean.getData().getRealName());
                tvAccount.setText(MyApplication.phone);
                String certificationStatus = nameStatuBean.getData().getCertificationStatus();
                // A null or empty status leaves the label unchanged, and so does any value outside
                // the five cases; DOINGFOURVERIFY, which login routes on, is one such value.
                if (!TextUtils.isEmpty(certificationStatus)) {
                    switch (certificationStatus) {
                        case "UNDO":
                            nameState.setText("未实名");
                            break;
                        case "SUCCESS":
                            nameState.setText("认证成功");
                            break;
                        case "DOINGFACE":
                            nameState.setText("人脸识别中");
                            break;
                        case "DOINGSIGN":
                            nameState.setText("签名中");
                            break;

                        case "FAILED":
                            nameState.setText("认证失败");
                            break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure only the error code is toasted, and the name and status views keep
                // their current text.
                ToastUtils.toastlong(errorCode);
            }

        }, this);
    }


    /**
     * 身份证识别
     */
    public void identity(String identityCardId, String identityCardImg, String identityCardType, String realName, String userId) {
        HttpUtils.getInstance().commonApi.identity(identityCardId, identityCardImg, identityCardType, realName, userId, new SimpleCallBack<IdentifyBean>() {

            @Override
            public void onSuccess(IdentifyBean resRegisterBean) {
                resRegisterBean.getCode();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        }, this);
    }

    /**
     * Only these four ids reach the handler: back finishes this screen, and the three rows open
     * screens through JumperUtils without finishing it, so back returns here.
     */
    @OnClick({R.id.iv_back,  R.id.ll_name, R.id.ll_reset_pwd, R.id.ll_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_name:
                JumperUtils.JumpTo(this, NameStateActivity.class);
                break;
            case R.id.ll_reset_pwd:
                JumperUtils.JumpTo(this, ResetPwdActivity.class);
                break;
            case R.id.ll_setting:
                JumperUtils.JumpTo(this, SettingActivity.class);
                break;
        }
    }
}
