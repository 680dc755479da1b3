/*
 * onCreate fills the list from the intent's name list. A confirm tap opens SignCodeDialog; its
 * code starts the loading dialog and postSceneSign. Success dismisses both dialogs, shows a toast,
 * jumps to MainActivity and finishes this screen. An error only hides the loading dialog and shows
 * the error code, so the code dialog stays open for another try.
 */
package com.jd.esign.assign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.MainActivity;
import com.jd.esign.R;
import com.jd.esign.adapter.ContractConfirmAdapter;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.ToastUtils;
import com.jd.esign.widget.DialogCustom;
import com.jd.esign.widget.SignCodeDialog;

/**
 * 合同确认：列出待签合同名称（extra "contractNames"），短信验证码确认后场景签署并回到首页。
 */
public class ContractConfirmNewActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Created anew on each confirm tap and dismissed only on success, so the success callback
     * closes the latest dialog.
     */
    DialogCustom dialogCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_confirm_new);
        ButterKnife.bind(this);
        tvTitle.setText("合同确认");
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new ContractConfirmAdapter(this, getIntent().getStringArrayListExtra("contractNames")));
    }

    @OnClick({R.id.iv_back, R.id.btn_confirm})
    public void onClick(View view) {
        // Only iv_back and btn_confirm are bound to this method, so any id other than iv_back is
        // handled as confirm.
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        dialogCustom = new SignCodeDialog(this, new SignCodeDialog.OnCodeConfirmListener() {
            @Override
            public void onCodeConfirm(String code) {
                showLoadingDialog();
                sceneSign(code);
            }
        });
        dialogCustom.show();
    }

    public void sceneSign(String code) {
        HttpUtils.getInstance().commonApi.postSceneSign(code, new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean response) {
                dismissLoadingDialog();
                dialogCustom.dismiss();
                ToastUtils.toast("确认成功");
                JumperUtils.JumpTo(ContractConfirmNewActivity.this, MainActivity.class);
                finish();
            }

            @Override
            public void onError(String errCode, String e) {
                dismissLoadingDialog();
                // Shows the error code, not the message passed in e.
                ToastUtils.toast(errCode);
            }
        }, this);
    }
}
