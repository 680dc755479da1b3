/*
 * Shows the signed-in user's real name and certification status, fetched once in onCreate. The
 * views are bound before the request is sent, so the callback can write into tvName and tvState.
 * The back arrow only finishes the activity.
 */
package com.jd.esign.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.NameStateBean;
import com.jd.esign.utils.ToastUtils;

/**
 * 实名状态: the real name and certification status.
 */
public class NameStateActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_state)
    TextView tvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_state);
        ButterKnife.bind(this);
        tvTitle.setText("实名状态");
        httpOuthState();
    }

    /**
     * 查询实名状态; the status texts are those of MyActivity.
     */
    public void httpOuthState() {
        HttpUtils.getInstance().commonApi.getIdentity(new SimpleCallBack<NameStateBean>() {
            @Override
            public void onSuccess(NameStateBean bean) {
                // The name is set whatever the status turns out to be.
                tvName.setText(bean.getData().getRealName());
                String status = bean.getData().getCertificationStatus();
                // The empty check comes first because a switch on a null String throws
                // NullPointerException.
                if (!TextUtils.isEmpty(status)) {
                    // Maps the server code to a label, e.g. "DOINGFACE" shows 人脸识别中; a code not
                    // listed here leaves tvState with whatever text it already had.
                    switch (status) {
                        case "UNDO":
                            tvState.setText("未实名");
                            break;
                        case "SUCCESS":
                            tvState.setText("认证成功");
                            break;
                        case "DOINGFACE":
                            tvState.setText("人脸识别中");
                            break;
                        case "DOINGSIGN":
                            tvState.setText("签名中");
                            break;
                        case "FAILED":
                            tvState.setText("认证失败");
                            break;
                    }
                }
            }

            @Override
            public void onError(String msg, String code) {
                // On failure both text views keep their layout text, and only the message is
                // toasted.
                ToastUtils.toastlong(msg);
            }
        }, this);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Unlike the other screens' handlers, this one does not check isFastTwiceClick, so every
        // delivered click finishes the activity.
        finish();
    }
}
