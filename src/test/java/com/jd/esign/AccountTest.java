package com.jd.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.base.MyApplication;
import com.jd.esign.user.NameOuthActivity;
import com.jd.esign.user.NameStateActivity;
import com.jd.esign.user.PwdLoginActivity;
import com.jd.esign.user.ResetPwdActivity;
import com.jd.esign.user.SettingActivity;
import com.jd.esign.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Issue 5: real-name entry, name status, password reset and settings, through the screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String ID = "110101199003078515";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void realNameEntryOpensUserFaceCheck() throws Exception {
        TestSupport.signIn(context, "13800050001");
        Intent i = next(nameOuth("张三", ID));
        assertEquals(JDetectActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("FACE_ORIGIN_USER", i.getStringExtra("FACE_ORIGIN"));
    }

    @Test
    public void realNameEntryRefusesEmptyFieldsAndWrongLengthBeforeSending() throws Exception {
        TestSupport.signIn(context, "13800050002");
        String[][] cases = {{"", ID, "请输入真实姓名"}, {"张三", "", "请输入身份证号"}, {"张三", ID.substring(1), "身份证号输入错误"}};
        for (String[] c : cases) {
            nameOuth(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nameStateShowsServerNameAndStatus() throws Exception {
        TestSupport.signIn(context, "13800050003");
        next(nameOuth("李四", ID));
        NameStateActivity s = Robolectric.buildActivity(NameStateActivity.class).setup().get();
        TestSupport.waitFor(() -> text(s, R.id.tv_state).length() > 0);
        assertEquals("人脸识别中", text(s, R.id.tv_state));
        assertEquals("李四", text(s, R.id.tv_name));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        String phone = "13800050004";
        TestSupport.signIn(context, phone);
        ResetPwdActivity r = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        assertEquals(phone, text(r, R.id.tv_phone));
        click(r, R.id.btn_smCode);
        TestSupport.waitFor(() -> text(r, R.id.et_smsCode).length() == 6);
        assertFalse(r.findViewById(R.id.btn_smCode).isEnabled());
        set(r, R.id.et_password, "new54321");
        set(r, R.id.et_password_again, "new54321");
        click(r, R.id.btn_confirm);
        Intent i = next(r);
        assertEquals(PwdLoginActivity.class.getName(), i.getComponent().getClassName());

        PwdLoginActivity p = Robolectric.buildActivity(PwdLoginActivity.class, i).setup().get();
        set(p, R.id.et_phone, phone);
        set(p, R.id.et_smsCode, "abc12345");
        click(p, R.id.btn_login);
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(p, R.id.et_smsCode, "new54321");
        click(p, R.id.btn_login);
        assertEquals(NameOuthActivity.class.getName(), next(p).getComponent().getClassName());
    }

    @Test
    public void resetPasswordRefusesEmptyOrUnequalFieldsAndAWrongCode() throws Exception {
        TestSupport.signIn(context, "13800050005");
        ResetPwdActivity r = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        String[][] cases = {{"", "a1", "a1", "请输入验证码"}, {"123456", "", "a1", "请输入新密码"},
                {"123456", "a1", "a2", "两次密码输入不一致"}, {"123456", "a1", "a1", "验证码错误"}};
        for (String[] c : cases) {
            set(r, R.id.et_smsCode, c[0]);
            set(r, R.id.et_password, c[1]);
            set(r, R.id.et_password_again, c[2]);
            click(r, R.id.btn_confirm);
            TestSupport.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void logOutEndsServerSessionAndClearsLocalOne() throws Exception {
        String token = TestSupport.signIn(context, "13800050006").get("token").getAsString();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.tv_logout);
        assertLogin(next(s));
        assertEquals(401, TestSupport.call("/app/index", "{\"Authorization\":\"bearer " + token + "\"}").get("code").getAsInt());
    }

    @Test
    public void cancelAccountAfterSigningRemovesTheAccount() throws Exception {
        String phone = "13800050007";
        signWaitingContracts(phone, TestSupport.signIn(context, phone).get("token").getAsString());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.tv_logout_account);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertLogin(next(s));
        assertEquals("该手机号未注册", TestSupport.call("/app/contract/api/v1/login/verifycode",
                "{\"type\":\"LOGIN\",\"phone\":\"" + phone + "\"}").get("msg").getAsString());
    }

    @Test
    public void cancelAccountIsRefusedWhileContractsWait() throws Exception {
        TestSupport.signIn(context, "13800050008");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.tv_logout_account);
        TestSupport.waitFor(() -> "您有未完成签署的合同，暂不能注销".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("13800050008", MyApplication.phone);
    }

    private void assertLogin(Intent i) {
        assertEquals(PwdLoginActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(MyApplication.token);
        assertEquals("", SharedPreferenceUtils.getParam(context, "token", ""));
    }

    private NameOuthActivity nameOuth(String name, String number) throws Exception {
        NameOuthActivity a = Robolectric.buildActivity(NameOuthActivity.class).setup().get();
        set(a, R.id.et_name, name);
        set(a, R.id.et_id_card, number);
        click(a, R.id.btn_next);
        return a;
    }

    private static Intent next(Activity a) throws Exception {
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks after the app's own double-click window (500 ms, same view id) has passed. */
    private static void click(Activity a, int id) throws Exception {
        Thread.sleep(510);
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs the user's two waiting contracts through the server's own calls: sign image, confirm, scene sign. */
    private static void signWaitingContracts(String phone, String token) throws Exception {
        JsonArray stamps = new JsonArray();
        for (JsonElement c : authed(token, "/user/contracts?status=SECOND_TO_BE_SIGNED", null)
                .getAsJsonObject("data").getAsJsonArray("list")) {
            String id = c.getAsJsonObject().get("id").getAsString();
            authed(token, "/facepp/setSignImage", new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("contractId", id).addFormDataPart("signImage", "s.png", RequestBody.create(null, new byte[]{1})).build());
            JsonObject o = new JsonObject();
            o.addProperty("contractId", id);
            stamps.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("stamps", stamps);
        body.addProperty("phone", phone);
        for (String path : new String[]{"/user/contract/signature", "/user/contract/scene_sign"}) {
            body.addProperty("verifyCode", TestSupport.call("/app/contract/api/console/v1/sms",
                    "{\"phone\":\"" + phone + "\",\"type\":\"SIGN_CONFIRM\"}").get("data").getAsString());
            assertEquals(0, authed(token, path, RequestBody.create(MediaType.parse("application/json"), body.toString())).get("code").getAsInt());
        }
    }

    private static JsonObject authed(String token, String path, RequestBody body) throws Exception {
        Request.Builder b = new Request.Builder().header("Authorization", "bearer " + token)
                .url("http://127.0.0.1:" + TestSupport.server().port() + "/app/contract/api/app/v1" + path);
        return JsonParser.parseString(new OkHttpClient().newCall((body == null ? b : b.post(body)).build())
                .execute().body().string()).getAsJsonObject();
    }
}
