/*
 * Helpers shared by the Robolectric tests: one lazily started BackendServer per JVM, polling with
 * the main looper idled, clicks timed past the app's click guard, and draining of started Intents.
 * Direct HTTP calls to the server build state for setup. register and signIn read the SMS code
 * from the server's console sms call, then store the session where assertSession looks for it.
 * signInAndConfirm adds confirmation of contracts on top of signIn. server() must be called before
 * anything else so esign.server is set, and offline() breaks that until the next server() call.
 */
package com.jd.esign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.esign.base.MyApplication;
import com.jd.esign.utils.SharedPreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Shared test helpers: the backend stand-in on a free port, waiting with the main looper idled, clicks and screens. */
public final class TestSupport {
    /**
     * One server serves the whole JVM and keeps its data between tests, so each test uses a phone
     * number no other test uses.
     */
    private static BackendServer server;

    private TestSupport() {
    }

    /** Starts the backend stand-in once and points the app's EasyHttp at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            // Port 0 lets the system choose a free port; the synchronized method keeps the start
            // to one.
            server = BackendServer.start(0);
        }
        // Set on every call, not only the first, so it also undoes offline().
        System.setProperty("esign.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Points the app at a closed port, as when the network is down, until server() is called again. */
    public static void offline() throws Exception {
        // Binding port 0 finds a free port. Closing the socket at once leaves no listener there,
        // so requests to it are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            System.setProperty("esign.server", "http://127.0.0.1:" + s.getLocalPort());
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time because idling the looper does not move the real
        // clock. The 20 ms sleep gives OkHttp threads and the server time to answer.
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

    /** Clicks after the app's 500 ms double-click guard (real time), then idles so ButterKnife's debounce lifts. */
    public static void click(View v) throws InterruptedException {
        // Every click costs 510 ms, 10 ms past the guard, so tests with many clicks run for
        // seconds.
        Thread.sleep(510);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) throws InterruptedException {
        click(a.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen started. */
    public static Intent next() throws Exception {
        return next(null);
    }

    /** Waits for the next started screen of the class, skipping other starts (camera, album, crop). */
    public static Intent next(Class<?> cls) throws Exception {
        Intent[] got = new Intent[1];
        waitFor(() -> {
            // Drains the application's queue of started activities. Intents of other classes are
            // consumed and lost to later next() calls, and an Intent without a component never
            // matches a class.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (cls == null || i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    // The assignment inside the comparison keeps the Intent and returns true,
                    // which ends the polling.
                    return (got[0] = i) != null;
                }
            }
            return false;
        });
        return got[0];
    }

    /** In the SMS code dialog shown last: sends the code, waits for it to be filled in, confirms. */
    public static void sendAndConfirmCode() throws Exception {
        // Acts on the latest dialog, so it must come right after the click that opened the SMS
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btn_smCode));
        TextView code = d.findViewById(R.id.et_smCode);
        waitFor(() -> code.getText().length() == 6);
        click(d.findViewById(R.id.tv_confirm));
    }

    /** Posts JSON straight to the backend stand-in and returns its answer. */
    public static JsonObject call(String path, String json) throws Exception {
        // POSTs JSON without an Authorization header; the path is used as given.
        return send(new Request.Builder().url("http://127.0.0.1:" + server().port() + path),
                RequestBody.create(MediaType.parse("application/json"), json));
    }

    /** Calls the backend stand-in's /app/contract/api path with the user's bearer token; a null body is a GET. */
    public static JsonObject api(String token, String path, RequestBody body) throws Exception {
        // The prefix /app/contract/api is put in front, so /app/v1/user/urls becomes
        // /app/contract/api/app/v1/user/urls.
        return send(new Request.Builder().header("Authorization", "bearer " + token)
                .url("http://127.0.0.1:" + server().port() + "/app/contract/api" + path), body);
    }

    private static JsonObject send(Request.Builder b, RequestBody body) throws Exception {
        // A new OkHttpClient for every call; a null body leaves the builder's default GET. The
        // reply must be a JSON object, or getAsJsonObject throws.
        String s = new OkHttpClient().newCall((body == null ? b : b.post(body)).build()).execute().body().string();
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** Registers the phone with the password (status UNDO) and returns the login data. */
    public static JsonObject register(String phone, String password) throws Exception {
        // First gets a REGISTER code from sms(), then posts it with the phone and password. Values
        // are pasted into the JSON text unescaped, so they must not contain quotes or backslashes.
        return call("/app/contract/api/v1/login/verifycode", "{\"type\":\"REGISTER\",\"phone\":\"" + phone
                + "\",\"password\":\"" + password + "\",\"verifyCode\":\"" + sms(phone, "REGISTER") + "\"}")
                .getAsJsonObject("data");
    }

    private static String sms(String phone, String type) throws Exception {
        // The console sms call returns the code itself as data.
        return call("/app/contract/api/console/v1/sms", "{\"phone\":\"" + phone + "\",\"type\":\"" + type + "\"}")
                .get("data").getAsString();
    }

    /** Registers the phone and stores the session as the login screens do. */
    public static JsonObject signIn(Context context, String phone) throws Exception {
        JsonObject data = register(phone, "abc12345");
        // Fills the same statics and keys that SignInTest.assertSession checks, with receiveCount
        // set to 0.
        MyApplication.token = data.get("token").getAsString();
        MyApplication.userId = data.get("id").getAsString();
        MyApplication.phone = phone;
        SharedPreferenceUtils.setParam(context, "token", MyApplication.token);
        SharedPreferenceUtils.setParam(context, "userId", MyApplication.userId);
        SharedPreferenceUtils.setParam(context, "phone", phone);
        SharedPreferenceUtils.setParam(context, "receiveCount", 0);
        return data;
    }

    /** Signs in, confirms the first n waiting contracts through the server's own calls; sign: then scene-signs them. */
    public static JsonObject signInAndConfirm(Context context, String phone, int n, boolean sign) throws Exception {
        JsonObject user = signIn(context, phone);
        String t = user.get("token").getAsString();
        JsonArray stamps = new JsonArray();
        // Collects at most n contracts. For n = 1, the first is stamped and the loop breaks on the
        // second. If fewer than n are waiting, all of them are used; n = 0 collects none.
        for (JsonElement c : api(t, "/app/v1/user/contracts?status=SECOND_TO_BE_SIGNED", null)
                .getAsJsonObject("data").getAsJsonArray("list")) {
            if (stamps.size() == n) break;
            String id = c.getAsJsonObject().get("id").getAsString();
            // Uploads a one-byte file as the contract's signImage before it goes into the stamps
            // list.
            api(t, "/app/v1/facepp/setSignImage", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("contractId", id)
                    .addFormDataPart("signImage", "s.png", RequestBody.create(null, new byte[]{1})).build());
            JsonObject stamp = new JsonObject();
            stamp.addProperty("contractId", id);
            stamps.add(stamp);
        }
        JsonObject body = new JsonObject();
        body.add("stamps", stamps);
        body.addProperty("phone", phone);
        // Without sign, only signature is called; with sign, scene_sign follows. Each call gets a
        // fresh SIGN_CONFIRM code in the same body and must answer code 0. For sign = true that
        // makes two sms calls and two posts.
        for (String path : sign ? new String[]{"signature", "scene_sign"} : new String[]{"signature"}) {
            body.addProperty("verifyCode", sms(phone, "SIGN_CONFIRM"));
            assertEquals(0, api(t, "/app/v1/user/contract/" + path,
                    RequestBody.create(MediaType.parse("application/json"), body.toString())).get("code").getAsInt());
        }
        return user;
    }
}
