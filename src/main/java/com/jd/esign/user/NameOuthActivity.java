/*
 * Real-name verification: collects a real name and an 18-character ID card number and sends them
 * with the current user id. On success it opens JDetectActivity for face detection with the user
 * origin. Input checks run before any request, and the loading dialog stays up while the call is
 * in flight. The activity registers with ActivityCollector when created and stays open underneath
 * face detection.
 */
package com.jd.esign.user;

import android.content.Intent;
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
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.IdentifyBean;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.ToastUtils;

/**
 * 实名认证: real name and ID card number, then face detection for the user.
 */
public class NameOuthActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_outh);
        ActivityCollector.addActivity(this);
        ButterKnife.bind(this);
        tvTitle.setText("实名认证");
    }

    @OnClick({R.id.iv_back, R.id.btn_next})
    public void onClick(View view) {
        // Ignores a quick second click on the same view, before any validation or request happens.
        if (isFastTwiceClick(view))
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                String name = etName.getText().toString().trim();
                String number = etIdCard.getText().toString().trim();
                // The first failing check wins: name, then number, then length, each with its own
                // toast.
                if (EmptyUtils.isEmpty(name)) {
                    ToastUtils.toast("请输入真实姓名");
                } else if (EmptyUtils.isEmpty(number)) {
                    ToastUtils.toast("请输入身份证号");
                } else if (number.length() != 18) {
                    ToastUtils.toast("身份证号输入错误");
                } else {
                    identity(number, name);
                }
                break;
        }
    }

    /**
     * 身份证认证, then face detection with the user origin.
     */
    public void identity(String number, String name) {
        showLoadingDialog();
        // Arguments in order: number, null, the type "ID_CARD", the name, and
        // MyApplication.userId, which is null after toLogin has cleared the session.
        HttpUtils.getInstance().commonApi.identity(number, null, "ID_CARD", name, MyApplication.userId, new SimpleCallBack<IdentifyBean>() {
            @Override
            public void onSuccess(IdentifyBean bean) {
                dismissLoadingDialog();
                // Started with startActivity, not for a result, so this screen gets nothing back
                // from face detection.
                Intent intent = new Intent(NameOuthActivity.this, JDetectActivity.class);
                intent.putExtra("FACE_ORIGIN", "FACE_ORIGIN_USER");
                startActivity(intent);
            }

            @Override
            public void onError(String msg, String code) {
                // On error, the entered values stay in place so the user can correct them and
                // retry.
                dismissLoadingDialog();
                ToastUtils.toastlong(msg);
            }
        }, this);
    }
}
