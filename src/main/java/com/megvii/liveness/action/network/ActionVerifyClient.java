/*
 * Singleton that sends token and verify requests through one shared post, differing only in the
 * URL; both URLs are built once, when the class loads, from HttpUtils.baseUrl.
 */
package com.megvii.liveness.action.network;

import android.content.Context;

import com.google.gson.Gson;
import com.jd.esign.base.HttpUtils;
import com.megvii.faceid.auth.callback.RequestCallback;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts {"modelName","delta"} as JSON to the face service under the app's base URL. Code 0 hands
 * on data (a string as it is, else its JSON text); any other code, or a body that is not JSON,
 * hands on the whole body; a transport error its message.
 */
public class ActionVerifyClient {
    private static final String TOKEN_URL = HttpUtils.baseUrl + "/faceid/v1/token";
    private static final String VERIFY_URL = HttpUtils.baseUrl + "/faceid/v1/verify";
    private static final ActionVerifyClient instance = new ActionVerifyClient();

    public static ActionVerifyClient getInstance() {
        return instance;
    }

    public void requestToken(Context context, String modelName, String data, RequestCallback callback) {
        post(TOKEN_URL, modelName, data, callback);
    }

    public void requestVerify(Context context, String modelName, String data, RequestCallback callback) {
        post(VERIFY_URL, modelName, data, callback);
    }

    private void post(String url, String modelName, String data, final RequestCallback callback) {
        Map<String, String> body = new HashMap<>();
        // The data argument travels under the key delta, next to modelName.
        body.put("modelName", modelName);
        body.put("delta", data);
        EasyHttp.post(url).upJson(new Gson().toJson(body)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A null error message becomes the text "null" before conversion to bytes.
                callback.onFailure(e.getCode(), String.valueOf(e.getMessage()).getBytes());
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A body without a numeric code gets -1 and so counts as a failure.
                    int code = object.optInt("code", -1);
                    if (code == 0) {
                        Object value = object.opt("data");
                        // Example: data "abc" passes as abc; data {"id":1} passes as its JSON text
                        // {"id":1}; missing data passes as the text "null".
                        callback.onSuccess(value instanceof String ? (String) value : String.valueOf(value));
                    } else {
                        callback.onFailure(code, result.getBytes());
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object, plain text for instance, fails with code
                    // -1 and the raw body.
                    callback.onFailure(-1, result.getBytes());
                }
            }
        });
    }
}
