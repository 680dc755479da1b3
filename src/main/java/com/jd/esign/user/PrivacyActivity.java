/*
 * Shows the privacy protection policy as a web page. onCreate binds the views, sets the title,
 * enables JavaScript and zoom, fits the page to the screen width, exposes an AndroidtoJs object to
 * page scripts and then loads the remote policy page; tapping the back arrow only finishes the
 * activity.
 */
package com.jd.esign.user;

import android.os.Bundle;
import android.util.Log;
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
import com.jd.esign.bean.AndroidtoJs;

/**
 * 隐私保护政策
 */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Binding has to follow setContentView so the layout's views exist; until then every bound
        // field is null.
        ButterKnife.bind(this);
        tvTitle.setText("隐私保护政策");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        // NARROW_COLUMNS, together with the wide viewport above and overview mode below, makes the
        // page fit the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        Log.d("----", "https://portal.example/mobile/esign_privacy.html");
        // This is registered before loadUrl so the page's scripts can reach the AndroidtoJs
        // object, under the name "test", from the first load.
        webView.addJavascriptInterface(new AndroidtoJs(this, null), "test");
        webView.loadUrl("https://portal.example/mobile/esign_privacy.html");
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Only the back arrow is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
