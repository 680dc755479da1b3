package com.jd.esign;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.esign.base.MyApplication;
import com.jd.esign.utils.SharedPreferenceUtils;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Shared test helpers: the backend stand-in on a free port, and waiting with the main looper idled. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /** Starts the backend stand-in once and points the app's EasyHttp at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("esign.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Posts JSON straight to the backend stand-in and returns its `data`. */
    public static JsonObject call(String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server().port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** Registers the phone with the password (status UNDO) and returns the login data. */
    public static JsonObject register(String phone, String password) throws Exception {
        String code = call("/app/contract/api/console/v1/sms",
                "{\"phone\":\"" + phone + "\",\"type\":\"REGISTER\"}").get("data").getAsString();
        return call("/app/contract/api/v1/login/verifycode", "{\"type\":\"REGISTER\",\"phone\":\"" + phone
                + "\",\"password\":\"" + password + "\",\"verifyCode\":\"" + code + "\"}")
                .getAsJsonObject("data");
    }

    /** Registers the phone and stores the session as the login screens do. */
    public static JsonObject signIn(Context context, String phone) throws Exception {
        JsonObject data = register(phone, "abc12345");
        MyApplication.token = data.get("token").getAsString();
        MyApplication.userId = data.get("id").getAsString();
        MyApplication.phone = phone;
        SharedPreferenceUtils.setParam(context, "token", MyApplication.token);
        SharedPreferenceUtils.setParam(context, "userId", MyApplication.userId);
        SharedPreferenceUtils.setParam(context, "phone", phone);
        SharedPreferenceUtils.setParam(context, "receiveCount", 0);
        return data;
    }
}
