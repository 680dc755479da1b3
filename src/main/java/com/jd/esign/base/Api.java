/*
 * Wraps EasyHttp calls for subclasses: each protected method builds one GET, POST, PUT, DELETE,
 * upload or download request and decides whether to send the bearer token held in
 * MyApplication.token. Except for the two downloads, every reply goes to one of two adapters.
 * onCallBack expects a JSON envelope, hands code 0 bodies to the caller's Gson type, turns other
 * codes into onError, and on HTTP 401 or 403 clears the token and saved preferences and restarts
 * at the password login screen. onCallBack2 skips the envelope and parses the body straight into
 * the caller's type. Each method returns the Disposable so the caller can cancel the request.
 */
package com.jd.esign.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.esign.user.PwdLoginActivity;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.LogUtils;
import com.jd.esign.utils.SharedPreferenceUtils;
import com.jd.esign.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Api {
    /**
     * 提交 json 到服务器
     */
    protected Disposable post(String url, String json, SimpleCallBack callBack, Context context) {
        // An empty or null json sends a bare POST with no body and no Authorization header added
        // here, whatever the token; only the last branch sends the bearer token.
        if (TextUtils.isEmpty(json)) {
            return EasyHttp.post(url).timeStamp(true)
                    .execute(onCallBack(callBack, context));
        } else if (EmptyUtils.isEmpty(MyApplication.token)) {
            return EasyHttp.post(url)
                    .upJson(json)
                    .timeStamp(true)
                    .cacheMode(CacheMode.NO_CACHE)
                    .removeHeader("Authorization")
                    .execute(onCallBack(callBack, context));
        } else {
            return EasyHttp.post(url).headers("Authorization", "bearer " + MyApplication.token)
                    .upJson(json)
                    .timeStamp(true)
                    .execute(onCallBack(callBack, context));
        }
    }

    /**
     * Unlike post, never looks at the token: it always strips Authorization and disables the
     * cache.
     */
    protected Disposable postLogin(String url, String json, SimpleCallBack callBack, Context context) {
        return EasyHttp.post(url)
                .upJson(json)
                .timeStamp(true)
                .cacheMode(CacheMode.NO_CACHE)
                .removeHeader("Authorization")
                .execute(onCallBack(callBack, context));
    }

    /**
     * Like post without the token branch: an empty json posts with no body, otherwise the json
     * goes out uncached and without Authorization.
     */
    protected Disposable postRemoveToken(String url, String json, SimpleCallBack callBack, Context context) {
        if (TextUtils.isEmpty(json)) {
            return EasyHttp.post(url).timeStamp(true)
                    .execute(onCallBack(callBack, context));
        } else {
            return EasyHttp.post(url).upJson(json)
                    .timeStamp(true)
                    .cacheMode(CacheMode.NO_CACHE)
                    .removeHeader("Authorization")
                    .execute(onCallBack(callBack, context));
        }
    }

    /**
     * Unlike post, json is sent as the body in both branches; only the presence of a token decides
     * whether the bearer header is added.
     */
    protected Disposable put(String url, String json, SimpleCallBack callBack, Context context) {
        if (EmptyUtils.isEmpty(MyApplication.token)) {
            return EasyHttp.put(url)
                    .upJson(json)
                    .timeStamp(true)
                    .execute(onCallBack(callBack, context));
        } else {
            return EasyHttp.put(url).headers("Authorization", "bearer " + MyApplication.token)
                    .upJson(json)
                    .timeStamp(true)
                    .execute(onCallBack(callBack, context));
        }
    }

    /**
     * get请求 param 是拼接在 url 后面
     */
    protected Disposable get(String url, HttpParams params, SimpleCallBack callBack, Context context) {
        // Sends the bearer header without checking the token first, unlike post and put.
        return EasyHttp.get(url).timeStamp(true)
                .headers("Authorization", "bearer " + MyApplication.token)
                .params(params)
                .execute(onCallBack(callBack, context));
    }

    /**
     * get请求 param 是拼接在 url 后面
     */
    protected Disposable getNoHeader(String url, HttpParams params, SimpleCallBack callBack, Context context) {
        // Same query handling as get, but removes Authorization so this call does not carry the
        // token.
        return EasyHttp.get(url)
                .timeStamp(true)
                .params(params)
                .removeHeader("Authorization")
                .execute(onCallBack(callBack, context));
    }

    protected Disposable gets(String url, HttpParams params, SimpleCallBack callBack) {
        // The fixed base URL plus onCallBack2 means this reply skips the envelope check and the
        // 401/403 logout, which is why no context is taken.
        return EasyHttp.get(url).baseUrl("https://sign.example")
                .timeStamp(true)
                .headers("Authorization", "bearer " + MyApplication.token)
                .params(params)
                .execute(onCallBack2(callBack));
    }

    /**
     * delete请求
     */
    protected Disposable delete(String url, SimpleCallBack callBack, Context context) {
        // The token header is sent without a check, as in get.
        return EasyHttp.delete(url)
                .headers("Authorization", "bearer " + MyApplication.token)
                .timeStamp(true)
                .execute(onCallBack(callBack, context));
    }

    /**
     * 提交 json 到服务器 baseurl不同
     */
    protected Disposable post(String baseUrl, String url, String json, SimpleCallBack callBack, Context context) {
        // Targets the given base URL and adds no Authorization header itself; an empty json posts
        // with no body.
        if (TextUtils.isEmpty(json)) {
            return EasyHttp.post(url).baseUrl(baseUrl).timeStamp(true)
                    .execute(onCallBack(callBack, context));
        } else {
            return EasyHttp.post(url)
                    .baseUrl(baseUrl)
                    .upJson(json)
                    .timeStamp(true)
                    .execute(onCallBack(callBack, context));
        }
    }

    //文件下载(进度)
    protected Disposable getDownFiles(String url, String fileName, DownloadProgressCallBack callBack) {
        // Saves under a fixed directory with .pdf appended to the name; the caller's
        // DownloadProgressCallBack receives progress and completion directly, bypassing both
        // adapters.
        return EasyHttp.downLoad(url)
                .savePath("/sdcard/pdf")
                .saveName(fileName + ".pdf")
                .execute(callBack);
    }

    protected Disposable getDownPdfFiles(String url, String fileName, DownloadProgressCallBack callBack) {
        // Same as getDownFiles but into another directory and with fileName used as given, so the
        // caller supplies any extension.
        return EasyHttp.downLoad(url)
                .savePath("/sdcard/myPdf")
                .saveName(fileName)
                .execute(callBack);
    }

    /**
     * 文件上传 baseurl不同
     */
    protected Disposable postFile(String accessKey, String url, String fileKey, File file, ProgressResponseCallBack progressCallBack, SimpleCallBack callBack) {
        // Sends accessKey as a form parameter instead of the bearer header; the file part reports
        // upload progress through progressCallBack.
        return EasyHttp.post(url)
                .baseUrl("https://sign.example")
                .params("accessKey", accessKey)
                .params(fileKey, file, progressCallBack)
                .execute(onCallBack2(callBack));
    }

    /**
     * Authenticates with the bearer header instead of an access key; the reply goes through
     * onCallBack2, so a 401 does not log the user out.
     */
    protected Disposable postFile(String url, String fileKey, File file, ProgressResponseCallBack progressCallBack, SimpleCallBack callBack) {
        return EasyHttp.post(url)
                .baseUrl("https://sign.example")
                .params(fileKey, file, progressCallBack)
                .headers("Authorization", "bearer " + MyApplication.token)
                .execute(onCallBack2(callBack));
    }

    /**
     * Posts params to the fixed base URL, but unlike the other uploads the reply goes through
     * onCallBack, so envelope codes and 401/403 handling apply.
     */
    protected Disposable postFileCommon(String url, HttpParams params, SimpleCallBack callBack, Context context) {
        return EasyHttp.post(url)
                .params(params)
                .baseUrl("https://sign.example")
                .headers("Authorization", "bearer " + MyApplication.token)
                .execute(onCallBack(callBack, context));
    }

    /**
     * 公共返回
     */
    private CallBack onCallBack(SimpleCallBack callBack, Context context) {
        // Receives the raw body as a String so the envelope can be inspected before Gson maps it
        // to the caller's type.
        return new com.zhouyou.http.callback.SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                int code = e.getCode();
                LogUtils.e("RxEasyHttp", "ApiException输出code值是:" + code + "+++" + e.getCause().getMessage());
                // 401 and 403 count as a lost session: token and preferences are wiped, a new task
                // starts at PwdLoginActivity with the old task cleared, the calling context is
                // finished, which needs it to be an Activity, and the caller still gets onError
                // with a fixed message and the code.
                if (code == 401 || code == 403) {
                    //清除token
                    MyApplication.token = null;
                    //清除sp
                    SharedPreferenceUtils.clear(context.getApplicationContext());
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(context, PwdLoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    String str = "";
                    if (code == 401) {
                        str = "登录态已失效,请您重新登录";
                    } else if (code == 403) {
                        str = "会话失效,请重新登录";
                    }
                    callBack.onError(str, "" + code);
                } else {
                    callBack.onError(e.getMessage(), "" + e.getCode());
                }
            }

            @Override
            public void onSuccess(String body) {
                LogUtils.e("RxEasyHttp", "公共api中返回body的结果是：" + body);
                // A reply for a caller that is gone is dropped, with neither onSuccess nor onError
                // run; only this success path checks, so transport errors above still reach a
                // destroyed caller.
                if (assertIsDestroyed(callBack)) {
                    LogUtils.d("assertIsDestroyed_result", "true");
                    return;
                }
                int code = -1;
                String msg = null;
                //先判断是否成功
                JSONObject object;
                try {
                    object = new JSONObject(body);
                    // A missing or null code reads as -1 and a missing msg stays null, so a body
                    // without code reaches onError with msg "null" and code "-1".
                    code = object.isNull("code") ? -1 : object.getInt("code");
                    msg = object.isNull("msg") ? null : object.getString("msg");
                    // Only code 0 counts as success, and the whole body, envelope included, is
                    // parsed into the caller's type.
                    if (code == 0) {
                        Gson gson = new Gson();
                        try {
                            callBack.onSuccess(gson.fromJson(body, callBack.getType()));
                        } catch (Exception e) {
                            msg = e.getMessage();
                            // A body that does not fit the type, or a failing onSuccess, still
                            // reaches the caller.
                            callBack.onError("" + msg, "" + code);
                        }
                    } else {
                        callBack.onError("" + msg, "" + code);
                    }
                } catch (JSONException e) {
                    msg = e.getMessage();
                    callBack.onError("" + msg, e.getMessage());
                    e.printStackTrace();
                }
            }
        };
    }

    private CallBack onCallBack111111(SimpleCallBack callBack, Context context) {
        return new com.zhouyou.http.callback.SimpleCallBack<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                LogUtils.d("123", "222222Api中输出返回结果：" + result.toString());
            }

            @Override
            public void onError(ApiException e) {

            }
        };
    }

    /**
     * 公共返回 url不同
     */
    private CallBack onCallBack2(SimpleCallBack callBack) {
        // No envelope check here: transport errors toast and reach onError with the message and
        // the code, while parse failures reach onError with the message in both arguments.
        return new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.toast(e.getMessage());
                callBack.onError(e.getMessage(), "" + e.getCode());
            }

            @Override
            public void onSuccess(String body) {
                try {
                    Gson gson = new Gson();
                    callBack.onSuccess(gson.fromJson(body, callBack.getType()));
                } catch (Exception e) {
                    callBack.onError(e.getMessage(), e.getMessage());
                }
            }
        };
    }

    /**
     * 调用方页面是否已销毁
     */
    private boolean assertIsDestroyed(SimpleCallBack callBack) {
        // A callback that never set a caller object is treated as alive, so its replies are always
        // delivered.
        if (!callBack.isSetCallerObject()) {
            return false;
        }
        final Object caller = callBack.getSimpleCallBackCallerObject();
        // A caller object set to null counts as destroyed, so its reply is dropped.
        if (caller == null) {
            LogUtils.d("assertIsDestroyed_obj", "");
            return true;
        }
        if (caller instanceof Activity) {
            LogUtils.d("assertIsDestroyed_Activity", "");
            Activity activity = (Activity) caller;
            // On API 17 and above isDestroyed is also checked; older devices rely on isFinishing
            // alone.
            boolean activityIsDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity.isDestroyed() || activity.isFinishing());
            return activity == null || activity.isFinishing() || activityIsDestroyed;
        }
        if (caller instanceof Fragment) {
            LogUtils.d("assertIsDestroyed_fragment", "");
            Fragment fragment = (Fragment) caller;
            // A fragment without a view, or one being removed or detached, counts as gone.
            return fragment.getView() == null || fragment.isRemoving() || fragment.isDetached();
        }
        // Any other caller type is treated as alive.
        return false;
    }

    //json形式传递参数
    protected Disposable postJsonObj(String url, HashMap map, SimpleCallBack callBack, Context context) {
        // A null map sends a bare POST without the token header; otherwise the map goes up as the
        // body and the bearer header is sent without a token check.
        if (map == null) {
            return EasyHttp.post(url).timeStamp(true)
                    .execute(onCallBack(callBack, context));
        }
        return EasyHttp.post(url).upObject(map)
                .headers("Authorization", "bearer " + MyApplication.token)
                .timeStamp(true)
                .execute(onCallBack(callBack, context));
    }
}
