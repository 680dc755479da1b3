/*
 * Robolectric tests that drive the account screens against the test server that TestSupport starts
 * before each test. They cover real-name entry and its checks, the name status, password reset and
 * its effect on the stored session, logging out, and cancelling the account with and without
 * unsigned contracts. Each test signs in with its own phone number, so the tests do not share
 * server users. Started screens are read from the intents that next() returns, and refusals are
 * read from the latest toast.
 */
package com.jd.esign;

import static com.jd.esign.TestSupport.click;
import static com.jd.esign.TestSupport.next;
import static com.jd.esign.TestSupport.text;
import static com.jd.esign.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Real-name entry, name status, password reset and settings, through the screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * An 18-character ID number; the length case drops its first character to get 17.
     */
    private static final String ID = "110101199003078515";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void realNameEntryOpensUserFaceCheck() throws Exception {
        TestSupport.signIn(context, "13800050001");
        nameOuth("张三", ID);
        Intent i = next();
        assertEquals(JDetectActivity.class.getName(), i.getComponent().getClassName());
        // Real-name entry continues into the face screen, marked with the user origin.
        assertEquals("FACE_ORIGIN_USER", i.getStringExtra("FACE_ORIGIN"));
    }

    @Test
    public void realNameEntryRefusesEmptyFieldsAndWrongLengthBeforeSending() throws Exception {
        TestSupport.signIn(context, "13800050002");
        // Each row holds a name, a number and the expected toast; nameOuth opens a fresh screen
        // for every row.
        String[][] cases = {{"", ID, "请输入真实姓名"}, {"张三", "", "请输入身份证号"}, {"张三", ID.substring(1), "身份证号输入错误"}};
        for (String[] c : cases) {
            nameOuth(c[0], c[1]);
            // Only the latest toast is compared, so each case must raise its own toast.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nameStateShowsServerNameAndStatus() throws Exception {
        TestSupport.signIn(context, "13800050003");
        nameOuth("李四", ID);
        // Consumes the face-screen intent before the status screen is built.
        next();
        NameStateActivity s = Robolectric.buildActivity(NameStateActivity.class).setup().get();
        // The status and name arrive from the server, so the test waits until the state text is
        // filled in.
        TestSupport.waitFor(() -> text(s, R.id.tv_state).length() > 0);
        assertEquals("人脸识别中", text(s, R.id.tv_state));
        assertEquals("李四", text(s, R.id.tv_name));
    }

    @Test
    public void resetPasswordEndsSessionThenOnlyTheNewOneLogsIn() throws Exception {
        String phone = "13800050004";
        TestSupport.signIn(context, phone);
        // Walks by reflection from the server to its state object, then to the users map, then to
        // this phone's entry.
        ReflectionHelpers.setField(ReflectionHelpers.<Map<String, Object>>getField(ReflectionHelpers.getField(
                TestSupport.server(), "state"), "users").get(phone), "status", "SUCCESS"); // certified: a stored session opens home
        ResetPwdActivity r = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        assertEquals(phone, text(r, R.id.tv_phone));
        click(r, R.id.btn_smCode);
        // Waits until the code field holds six characters; the send button must then be disabled.
        TestSupport.waitFor(() -> text(r, R.id.et_smsCode).length() == 6);
        assertFalse(r.findViewById(R.id.btn_smCode).isEnabled());
        type(r, R.id.et_password, "new54321");
        type(r, R.id.et_password_again, "new54321");
        click(r, R.id.btn_confirm);
        Intent i = next();
        assertLogin(i);
        // Joining both stored values and comparing the result with "" checks that userId and phone
        // are both cleared.
        assertEquals("", SharedPreferenceUtils.getParam(context, "userId", "") + "" + SharedPreferenceUtils.getParam(context, "phone", ""));
        Robolectric.buildActivity(SplashActivity.class).setup(); // the app started again
        // The splash screen forwards only after a delay, so 1.5 s of main-looper time is run
        // before reading where it went.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(PwdLoginActivity.class.getName(), next().getComponent().getClassName());

        // Starts the login screen with the intent from the reset, as the app does after a reset.
        PwdLoginActivity p = Robolectric.buildActivity(PwdLoginActivity.class, i).setup().get();
        type(p, R.id.et_phone, phone);
        // A password other than the new one is refused with 密码错误 before the new one is accepted.
        type(p, R.id.et_smsCode, "abc12345");
        click(p, R.id.btn_login);
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(p, R.id.et_smsCode, "new54321");
        click(p, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void resetPasswordRefusesEmptyOrUnequalFieldsAndAWrongCode() throws Exception {
        TestSupport.signIn(context, "13800050005");
        ResetPwdActivity r = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        // Rows hold code, password, repeat and expected toast, in the order the screen checks
        // them: empty code, empty password, unequal passwords, then a six-digit code that the
        // server rejects.
        String[][] cases = {{"", "a1", "a1", "请输入验证码"}, {"123456", "", "a1", "请输入新密码"},
                {"123456", "a1", "a2", "两次密码输入不一致"}, {"123456", "a1", "a1", "验证码错误"}};
        for (String[] c : cases) {
            type(r, R.id.et_smsCode, c[0]);
            type(r, R.id.et_password, c[1]);
            type(r, R.id.et_password_again, c[2]);
            click(r, R.id.btn_confirm);
            TestSupport.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the four refusals may start another screen.
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void logOutEndsServerSessionAndClearsLocalOne() throws Exception {
        String token = TestSupport.signIn(context, "13800050006").get("token").getAsString();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.tv_logout);
        assertLogin(next());
        // The token issued at sign-in is refused afterwards with 401, so logging out ended the
        // session on the server too.
        assertEquals(401, TestSupport.call("/app/index", "{\"Authorization\":\"bearer " + token + "\"}").get("code").getAsInt());
    }

    @Test
    public void cancelAccountAfterSigningRemovesTheAccount() throws Exception {
        String phone = "13800050007";
        // The account signs its contracts before cancelling, which the other cancel test leaves
        // out.
        TestSupport.signInAndConfirm(context, phone, 2, true);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.tv_logout_account);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertLogin(next());
        // After cancellation, a login code request for the phone is answered 该手机号未注册, so the
        // account is gone.
        assertEquals("该手机号未注册", TestSupport.call("/app/contract/api/v1/login/verifycode",
                "{\"type\":\"LOGIN\",\"phone\":\"" + phone + "\"}").get("msg").getAsString());
    }

    @Test
    public void cancelAccountIsRefusedWhileContractsWait() throws Exception {
        TestSupport.signIn(context, "13800050008");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.tv_logout_account);
        // Without signing, cancelling is refused with a toast, no dialog and no new screen, and
        // the phone stays in MyApplication.
        TestSupport.waitFor(() -> "您有未完成签署的合同，暂不能注销".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("13800050008", MyApplication.phone);
    }

    /**
     * Checks that the next screen is password login in a cleared task, and that the token is gone
     * both in memory (null) and in preferences (empty).
     */
    private void assertLogin(Intent i) {
        assertEquals(PwdLoginActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(MyApplication.token);
        assertEquals("", SharedPreferenceUtils.getParam(context, "token", ""));
    }

    /**
     * Opens a fresh real-name screen, fills both fields and presses next; the caller then checks
     * the toast or the started screen.
     */
    private static void nameOuth(String name, String number) throws Exception {
        NameOuthActivity a = Robolectric.buildActivity(NameOuthActivity.class).setup().get();
        type(a, R.id.et_name, name);
        type(a, R.id.et_id_card, number);
        click(a, R.id.btn_next);
    }
}
