/*
 * Drives the sign-in screens under Robolectric against the local BackendServer. Each test builds
 * activities, types and clicks through TestSupport, then reads the next started Intent to see
 * where the app routed. Helpers at the bottom reach into the server's private state by reflection:
 * the users map to set a user's status, and the captchas map to read the answer for an activity's
 * randomNumber. This lets every routing case be driven without passing through other screens.
 * setUp must run first so that esign.server names the server's port. Session checks compare
 * SharedPreferences with the static fields of MyApplication.
 */
package com.jd.esign;

import static com.jd.esign.TestSupport.click;
import static com.jd.esign.TestSupport.next;
import static com.jd.esign.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.jd.esign.assign.BankCardVerActivity;
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.IdentifyBean;
import com.jd.esign.bean.AndroidtoJs;
import com.jd.esign.user.LoginActivity;
import com.jd.esign.user.NameOuthActivity;
import com.jd.esign.user.PrivacyActivity;
import com.jd.esign.user.PwdLoginActivity;
import com.jd.esign.user.RegisterActivity;
import com.jd.esign.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Splash, password login, SMS login, register and privacy page, 401 logout; real screens, real server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Pairs a user status string with the screen class expected after a login under that status.
     * Both login tests loop over it in order and set the status before each login, so a new row
     * adds a case to both.
     */
    private static final String[][] ROUTES = {{"UNDO", NameOuthActivity.class.getName()},
            {"DOINGFACE", JDetectActivity.class.getName()}, {"DOINGFOURVERIFY", BankCardVerActivity.class.getName()},
            {"SUCCESS", MainActivity.class.getName()}};
    /**
     * Application context, used to read and write the session keys in SharedPreferences.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // Starts the shared server on first use. Every call also resets esign.server to its port,
        // which undoes an earlier TestSupport.offline().
        TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashRoutesStoredSessionByIdentity() throws Exception {
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        s.onBackPressed(); // left during the delay: nothing opens after it
        // This is the same 1.5 s of looper time that splashNext uses to get a start. An empty
        // queue afterwards therefore shows that pressing back cancelled the splash's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(s).getNextStartedActivity());
        // Registers a fresh account and stores its session, so the splash now finds a stored
        // token. TestSupport.register leaves the new account with status UNDO.
        TestSupport.signIn(ctx, "13777030001");
        assertEquals(PwdLoginActivity.class.getName(), splashNext()); // UNDO
        setStatus("13777030001", "SUCCESS");
        assertEquals(MainActivity.class.getName(), splashNext());
        setStatus("13777030001", "");
        assertEquals(PwdLoginActivity.class.getName(), splashNext()); // no status yet
        // Overwrites the stored token with one that no account holds, so the splash's server call
        // fails.
        SharedPreferenceUtils.setParam(ctx, "token", "unknown");
        assertEquals(PwdLoginActivity.class.getName(), splashNext()); // error
    }

    @Test
    public void answerThatDoesNotFitTheTypeReachesOnError() throws Exception {
        // A one-element array lets the anonymous callback hand its result out. The lambda given to
        // waitFor polls it until either callback has run.
        String[] got = new String[1];
        HttpUtils.getInstance().commonApi.photoVerifycode(new SimpleCallBack<IdentifyBean>() { // data is an object, not a string
            @Override
            public void onSuccess(IdentifyBean bean) {
                got[0] = "success";
            }

            @Override
            public void onError(String msg, String code) {
                got[0] = code;
            }
        }, ctx);
        TestSupport.waitFor(() -> got[0] != null);
        // The result must be onError with code "0", never onSuccess. So a reply whose data does
        // not fit IdentifyBean is reported as an error that carries that code.
        assertEquals("0", got[0]);
    }

    @Test
    public void pwdLoginChecksThenRoutesByStatus() throws Exception {
        String phone = "13777030002";
        TestSupport.register(phone, "abc12345");
        Activity a = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        // A seven-digit phone is rejected on the device with a toast, before any request. That is
        // why the toast can be asserted right after the click, without waiting.
        type(a, R.id.et_phone, "1377703");
        type(a, R.id.et_smsCode, "abc12345");
        click(a, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, phone);
        // With the password emptied the button is disabled, yet the click still gives the prompt
        // toast. performClick runs the listener whatever isEnabled says.
        type(a, R.id.et_smsCode, "");
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        click(a, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_smsCode, "wrong");
        click(a, R.id.btn_login);
        // Checking the password needs the server, so the toast is awaited rather than asserted at
        // once.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_smsCode, "abc12345");
        // The same account and password are used for every row; only the status held on the server
        // changes between logins.
        for (String[] r : ROUTES) {
            setStatus(phone, r[0]);
            click(a, R.id.btn_login);
            // next() takes the next start from the application's queue, so each iteration checks
            // the start made by its own click.
            assertEquals(r[1], next().getComponent().getClassName());
        }
        // Checks the session stored by the last login of the loop.
        assertSession(phone);
    }

    @Test
    public void smsLoginCaptchaPrefillAndRoute() throws Exception {
        String phone = "13777030003";
        TestSupport.register(phone, "abc12345");
        // Opens the SMS login screen with the Intent that the link on the password screen builds.
        Activity a = fromPwdLogin(R.id.tv_smsCode_login, LoginActivity.class);
        ImageView img = a.findViewById(R.id.iv_img);
        // Waits until Glide has put the captcha image in place. The first drawable is kept to
        // compare against after a refresh.
        TestSupport.waitFor(() -> img.getDrawable() instanceof GlideDrawable);
        Object first = img.getDrawable();
        // randomNumber is the key under which the server stores this captcha. Tapping the image
        // must draw a new key and load a different image.
        String num = field(a, "randomNumber");
        click(a, R.id.iv_img);
        TestSupport.waitFor(() -> !num.equals(field(a, "randomNumber")) && img.getDrawable() != first
                && img.getDrawable() instanceof GlideDrawable);
        type(a, R.id.et_phone, phone);
        // With a wrong image code and a wrong SMS code, login fails on the server. The SMS button
        // then refuses with a captcha error.
        type(a, R.id.et_img_number, "ZZZZZ");
        type(a, R.id.et_smsCode, "000000");
        click(a, R.id.btn_login);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.btn_smCode);
        TestSupport.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = a.findViewById(R.id.et_smsCode);
        for (String[] r : ROUTES) {
            setStatus(phone, r[0]);
            // Refreshes the captcha each round, then reads its answer from the server under the
            // new randomNumber.
            click(a, R.id.iv_img);
            TestSupport.waitFor(() -> captcha(a) != null);
            type(a, R.id.et_img_number, captcha(a));
            // Clears the SMS field first, so the length-6 wait passes only once the newly sent
            // code has been filled in. The test never types the code itself.
            type(a, R.id.et_smsCode, "");
            click(a, R.id.btn_smCode);
            TestSupport.waitFor(() -> code.getText().length() == 6);
            click(a, R.id.btn_login);
            assertEquals(r[1], next().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // the SMS button's countdown
        }
        assertSession(phone);
    }

    @Test
    public void registerChecksThenNewAccountLogsIn() throws Exception {
        String phone = "13777030004";
        Activity a = fromPwdLogin(R.id.tv_register, RegisterActivity.class);
        TestSupport.waitFor(() -> captcha(a) != null);
        // A seven-digit phone is refused on the device before any SMS request, so the toast is
        // asserted without waiting.
        type(a, R.id.et_phone, "1377703");
        click(a, R.id.btn_smCode);
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, phone);
        // The captcha answer is read from the server under the activity's randomNumber.
        type(a, R.id.et_img_number, captcha(a));
        click(a, R.id.btn_smCode);
        EditText code = a.findViewById(R.id.et_msd);
        TestSupport.waitFor(() -> code.getText().length() == 6);
        // Phone, captcha, SMS code and password are now all set, but the button stays disabled
        // until the policy checkbox is ticked. Clicking it anyway shows the policy toast.
        type(a, R.id.et_password, "abc12345");
        assertFalse(a.findViewById(R.id.btn_complete).isEnabled());
        click(a, R.id.btn_complete);
        assertEquals("请选择平台保护政策", ShadowToast.getTextOfLatestToast());
        click(a, R.id.dialog_checkbox);
        assertTrue(a.findViewById(R.id.btn_complete).isEnabled());
        String sms = code.getText().toString();
        code.setText(""); // the SMS code field, changed last, decides too
        assertFalse(a.findViewById(R.id.btn_complete).isEnabled());
        code.setText(sms);
        assertTrue(a.findViewById(R.id.btn_complete).isEnabled());
        click(a, R.id.btn_complete);
        // Registration returns to password login and finishes itself. That same Intent then builds
        // the login screen, so anything it carries reaches that screen.
        Intent login = next();
        assertEquals(PwdLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(a.isFinishing());
        Activity p = Robolectric.buildActivity(PwdLoginActivity.class, login).setup().get();
        type(p, R.id.et_phone, phone);
        type(p, R.id.et_smsCode, "abc12345");
        click(p, R.id.btn_login);
        // A new account has status UNDO, which ROUTES maps to NameOuthActivity.
        assertEquals(NameOuthActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void registerPrivacyOpensPolicyPage() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(a, R.id.text_privacy);
        Intent i = next();
        assertEquals(PrivacyActivity.class.getName(), i.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(PrivacyActivity.class, i).setup().get().findViewById(R.id.web_view);
        // The policy page needs JavaScript and the AndroidtoJs bridge registered under the name
        // test.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getJavascriptInterface("test") instanceof AndroidtoJs);
        assertEquals("https://portal.example/mobile/esign_privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unauthorizedCallClearsSessionAndOpensPwdLogin() throws Exception {
        TestSupport.signIn(ctx, "13777030005");
        // Replaces only the in-memory token with one the server rejects; the stored token is still
        // the valid one from signIn. The logout asserted below must therefore come from the failed
        // call.
        MyApplication.token = "stale";
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.ll_signature);
        Intent i = next();
        assertEquals(PwdLoginActivity.class.getName(), i.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK on the login Intent, together with the main screen finishing,
        // leaves no screen to go back to.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
        // The logout clears the static token and empties both stored keys.
        assertNull(MyApplication.token);
        assertEquals("", SharedPreferenceUtils.getParam(ctx, "token", ""));
        assertEquals("", SharedPreferenceUtils.getParam(ctx, "userId", ""));
    }

    /** Opens the screen behind the password-login link as the app does. */
    private static Activity fromPwdLogin(int link, Class<? extends Activity> screen) throws Exception {
        Activity p = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        click(p, link);
        Intent i = next();
        // Fails at once if the link opens a different screen than the one expected.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private String splashNext() throws Exception {
        // Each call builds a fresh splash, so it routes on whatever session is stored at that
        // moment. It then lets 1.5 s of looper time pass for the splash delay.
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        return next().getComponent().getClassName();
    }

    private void assertSession(String phone) {
        // Stored prefs and MyApplication statics must agree: a non-empty token equal to the static
        // one, the phone, and the userId. receiveCount must be reset to 0; the -1 default would
        // show that the key is missing.
        assertNotEquals("", SharedPreferenceUtils.getParam(ctx, "token", ""));
        assertEquals(MyApplication.token, SharedPreferenceUtils.getParam(ctx, "token", ""));
        assertEquals(phone, SharedPreferenceUtils.getParam(ctx, "phone", ""));
        assertEquals(phone, MyApplication.phone);
        assertEquals(MyApplication.userId, SharedPreferenceUtils.getParam(ctx, "userId", ""));
        assertEquals(0, SharedPreferenceUtils.getParam(ctx, "receiveCount", -1));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses. The
        // unchecked cast lets callers take the value as any type.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static Map<String, Object> serverMap(String name) throws Exception {
        // Reads BackendServer's private state field, then one named map inside it. The tests
        // therefore depend on those private field names.
        return field(field(TestSupport.server(), "state"), name);
    }

    private static String captcha(Activity a) throws Exception {
        // Gives null until the server has issued a captcha for the activity's current
        // randomNumber, which is why callers wait on it.
        return (String) serverMap("captchas").get(field(a, "randomNumber"));
    }

    private static void setStatus(String phone, String status) throws Exception {
        // A phone that was never registered gives null here and a NullPointerException on the next
        // line.
        Object user = serverMap("users").get(phone);
        Field f = user.getClass().getDeclaredField("status");
        f.setAccessible(true);
        f.set(user, status);
    }
}
