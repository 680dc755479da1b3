/*
 * onCreate takes the screen title from the fileName extra and enables JavaScript. It exposes an
 * AndroidtoJs object built from the intent extras to the page as "test", then loads the contract
 * confirm page for contractId under HttpUtils.baseH5.
 */
package com.jd.esign.assign;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.bean.AndroidtoJs;
import com.jd.esign.utils.ActivityCollector;

/**
 * 合同确认页：H5 页面通过 "test" 桥（AndroidtoJs）回调，成功后进入签名页。
 */
public class OpenElectricConfirm extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_electric_confirm);
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        // Callers must start this screen with extras that hold fileName and contractId.
        Bundle bundle = getIntent().getExtras();
        tvTitle.setText(bundle.getString("fileName"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Added before loadUrl so the page's script can find "test" when it first runs.
        webView.addJavascriptInterface(new AndroidtoJs(this, bundle), "test");
        webView.loadUrl(HttpUtils.baseH5 + "contract_confirm.html?contractId=" + bundle.getString("contractId"));
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
