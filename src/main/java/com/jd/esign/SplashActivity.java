/*
 * Launch screen that waits 1.5 seconds and then routes the user. With no stored token it opens
 * PwdLoginActivity; otherwise it copies the stored token, userId and phone into MyApplication
 * statics and asks the server for the identity state. A SUCCESS certification opens MainActivity,
 * while any other status or a failed request clears MyApplication.token and restarts at login in a
 * fresh task. The delay is a Handler message with what = 1, which onBackPressed cancels.
 */
package com.jd.esign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.NameStateBean;
import com.jd.esign.user.PwdLoginActivity;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.SharedPreferenceUtils;

public class SplashActivity extends BaseActivity {

    /**
     * setStatusBarColor was added in API 21, hence the annotation.
     */
    @Override
    @RequiresApi(api = 21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registered with ActivityCollector; MainActivity calls ActivityCollector.finishAll() when
        // it is created.
        ActivityCollector.addActivity(this);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        // 1500 ms delay; the what value 1 must match the check in handleMessage and the
        // removeMessages call in onBackPressed.
        handler.sendEmptyMessageDelayed(1,1500);
    }

    @Override
    public void onBackPressed() {
        // The pending message would still route a user who has left.
        handler.removeMessages(1);
        super.onBackPressed();
        finish();
    }

    /**
     * Created with this activity on the main thread, so handleMessage runs there and may start
     * activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The stored token decides the route; "" + turns the getParam result into a String
                // for the emptiness check.
                if (TextUtils.isEmpty("" + SharedPreferenceUtils.getParam(SplashActivity.this, "token", ""))) {
                    JumperUtils.JumpTo(SplashActivity.this, PwdLoginActivity.class);
                    finish();
                } else {
                    // Set before httpOuthState() runs; MainActivity reads userId and phone from
                    // these statics.
                    MyApplication.token = "" + SharedPreferenceUtils.getParam(SplashActivity.this, "token", "");
                    MyApplication.userId = "" + SharedPreferenceUtils.getParam(SplashActivity.this, "userId", "");
                    MyApplication.phone = "" + SharedPreferenceUtils.getParam(SplashActivity.this, "phone", "");
                    httpOuthState();
                }
            }
        }
    };

    public void httpOuthState() {
        HttpUtils.getInstance().commonApi.getIdentity(new SimpleCallBack<NameStateBean>() {
            @Override
            public void onSuccess(NameStateBean response) {
                String certificationStatus = response.getData().getCertificationStatus();
                // Only SUCCESS opens MainActivity; any other status, an empty one included,
                // clears the token and returns to login.
                switch (TextUtils.isEmpty(certificationStatus) ? "" : certificationStatus) {
                    case "SUCCESS":

                        // The finish() after the switch removes the splash once MainActivity has
                        // been started.
                        JumperUtils.JumpTo(SplashActivity.this, MainActivity.class);
                        break;
                    default:
                        MyApplication.token = "";
                        Intent loginIntent = new Intent(SplashActivity.this,PwdLoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back from
                        // login cannot return here.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SplashActivity.this.startActivity(loginIntent);
                        finish();
                        break;
                }
                finish();
            }

            @Override
            public void onError(String errCode, String e) {
                // A failed request is handled the same way as a non-SUCCESS status.
                MyApplication.token = "";
                Intent loginIntent = new Intent(SplashActivity.this,PwdLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SplashActivity.this.startActivity(loginIntent);
                finish();
            }
        },this);
    }
}
