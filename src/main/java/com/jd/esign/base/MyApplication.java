/*
 * At process start, sets up crash handling and push messaging, then configures the shared EasyHttp
 * client. It uses the base URL from HttpUtils, 30-second read and write timeouts, a 10-second
 * connect timeout, zero retries and common headers. The static fields hold app-wide state read
 * elsewhere, such as the phone and userId that CommonApi methods put into requests.
 */
package com.jd.esign.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jd.esign.push.Logger;
import com.jd.esign.utils.CrashHandler;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.SharedPreferenceUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

import java.util.Map;

import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {
    public static String token;

    public static Context context;
    HttpHeaders httpHeaders;

    public static Map<String, Long> map;
    public static String phone;
    public static String userId;
    @Override
    public void onCreate() {
        Logger.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
        CrashHandler.getInstance().init(this);

        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush
        // context must be assigned before the SharedPreferences read below, which uses it.
        context = getApplicationContext();

        //获取本地 token 进行初始化操作
        token = (String) SharedPreferenceUtils.getParam(context, "token", "");
        EasyHttp.init(this);
        httpHeaders = new HttpHeaders();
        // The Authorization header is added only if a token was saved earlier; on a launch with
        // nothing stored, requests carry just the Platform header. These headers are built once,
        // here at startup.
        if (!EmptyUtils.isEmpty(token)) {
            httpHeaders.put("Authorization", "bearer " + token);
        }
        httpHeaders.put("Platform", "ANDROID");
        EasyHttp.getInstance()
                .debug("RxEasyHttp", true)


                .addConverterFactory(GsonConverterFactory.create())
                .setReadTimeOut(30 * 1000)
                .setWriteTimeOut(30 * 1000)
                .setConnectTimeout(10 * 1000)
                .addCommonHeaders(httpHeaders)
                .setRetryCount(0).setBaseUrl(HttpUtils.getInstance().getBaseUrl());
        Log.e("123", "application中获取的baseUrl是:" + HttpUtils.getInstance().getBaseUrl());
    }

    private static final String TAG = "JIGUANG-Example";


}
