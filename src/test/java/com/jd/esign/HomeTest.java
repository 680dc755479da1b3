/*
 * Drives the home screen, the signing flow, the profile screen and the SMS code dialog under
 * Robolectric. Each test calls TestSupport.server() and signs in its own phone number, so no two
 * tests share a user. A click through TestSupport.click is read back as the Intent from
 * TestSupport.next(), and that Intent's target class shows which screen would open. Push handling
 * is checked through JPush broadcasts and the LocalBroadcastManager singleton, which is cleared by
 * reflection before a home screen is built because it outlives a single test in the same process.
 * The unread badge follows the "receiveCount" shared preference.
 */
package com.jd.esign;

import static com.jd.esign.TestSupport.click;
import static com.jd.esign.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.main.NotificationActivity;
import com.jd.esign.user.MyActivity;
import com.jd.esign.user.MyHistoryActivity;
import com.jd.esign.user.NameStateActivity;
import com.jd.esign.user.ResetPwdActivity;
import com.jd.esign.user.SettingActivity;
import com.jd.esign.utils.SharedPreferenceUtils;
import com.jd.esign.utils.TimeButton;
import com.jd.esign.widget.SendCodeDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home screen, starting to sign, the profile screen and the SMS code dialog, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Application context used for preferences, sign-in, permission grants and app-wide
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the view with the given id on the activity and returns the Intent that click
     * produced, so callers can check its target class and extras.
     */
    private static Intent open(Activity a, int id) throws Exception {
        click(a, id);
        return next();
    }

    /**
     * Reads the explicit target's class name; an implicit intent has no component, so this would
     * throw a NullPointerException for one.
     */
    private static String started(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Checks the badge count, the screen each row opens, JPush registration with the user's id,
     * and that the local receiver is removed on destroy.
     */
    @Test
    public void homeShowsBadgeOpensRowsAndRegistersPush() throws Exception {
        TestSupport.server();
        // The id is kept so the JPush log line can be matched against it further down.
        String id = TestSupport.signIn(app, "13800040001").get("id").getAsString();
        // Set before the activity is built, so the first resume already reads 3.
        SharedPreferenceUtils.setParam(app, "receiveCount", 3);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // drop earlier tests' receivers
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        TextView number = a.findViewById(R.id.tv_number);
        assertEquals("3", number.getText().toString());
        assertEquals(View.VISIBLE, number.getVisibility());
        // The enter icon and the count badge swap places: the icon is hidden while the count is
        // non-zero and shown once the count is zero.
        assertEquals(View.GONE, a.findViewById(R.id.ic_enter).getVisibility());

        assertEquals(NotificationActivity.class.getName(), started(open(a, R.id.ll_notify)));
        Intent signed = open(a, R.id.ll_signed);
        assertEquals(MyHistoryActivity.class.getName(), started(signed));
        // The signed row and the profile row both pass a "status" extra, SIGNED and COMPLETE,
        // which the history screen uses to choose its list.
        assertEquals("SIGNED", signed.getStringExtra("status"));
        assertEquals("COMPLETE", open(a, R.id.ll_profile).getStringExtra("status"));
        assertEquals(MyActivity.class.getName(), started(open(a, R.id.ll_my)));

        // Takes the newest message logged under the JPush tag; it must end with the signed-in
        // user's id, which shows the id was used to register.
        String log = ShadowLog.getLogsForTag("JPush").get(ShadowLog.getLogsForTag("JPush").size() - 1).msg;
        assertTrue(log, log.endsWith(": " + id));
        // sendBroadcast returns true only when some receiver matches the action, so this proves
        // the home screen registered for MESSAGE_RECEIVED_ACTION.
        assertTrue(LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));

        SharedPreferenceUtils.setParam(app, "receiveCount", 0);
        // Pause then resume makes the screen read the preference again, so the badge is refreshed
        // on every resume and not only when the screen is created.
        c.pause().resume();
        assertEquals(View.GONE, number.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ic_enter).getVisibility());
        c.pause().stop().destroy(); // its receiver goes with it
        // Because the singleton was cleared earlier, any receiver left in mReceivers could only be
        // the home screen's own.
        assertTrue(ReflectionHelpers.<Map<?, ?>>getField(LocalBroadcastManager.getInstance(a), "mReceivers").isEmpty());
    }

    /**
     * Shows that JPush notifications raise the badge, that custom messages are passed on only
     * while home is in the foreground, and that opening notifications clears the count.
     */
    @Test
    public void pushNotificationsRaiseBadgeAndMessagesReachForegroundHome() throws Exception {
        TestSupport.server();
        TestSupport.signIn(app, "13800040006");
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Paused straight after setup, so the pushes below arrive while home is in the background.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().pause();
        List<Intent> got = new ArrayList<>();
        // Collects whatever home passes on locally, registered on the new singleton instance.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        // A JPush custom message with a text body and a JSON extra, sent twice below: once in the
        // background and once in the foreground.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "合同已更新").putExtra("cn.jpush.android.EXTRA", "{\"id\":1}");
        for (int i = 0; i < 2; i++) {
            // Each notification adds one to the count, so after these two the resumed screen shows
            // 2.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.ALERT", "新合同"));
        }
        app.sendBroadcast(message); // home in the background: not handed on
        // Runs the queued broadcast deliveries on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        c.resume();
        TextView number = c.get().findViewById(R.id.tv_number);
        assertEquals("2", number.getText().toString());
        assertTrue(got.isEmpty());
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        // The forwarded intent carries the message under KEY_MESSAGE and the extras under
        // KEY_EXTRAS; they are joined here with one space.
        assertEquals("合同已更新 {\"id\":1}", got.get(0).getStringExtra(MainActivity.KEY_MESSAGE) + " " + got.get(0).getStringExtra(MainActivity.KEY_EXTRAS));

        // Builds the notification screen from the very Intent the notify row produced.
        Robolectric.buildActivity(NotificationActivity.class, open(c.get(), R.id.ll_notify)).setup();
        // The reset happens after the screen loads its data; the -1 default keeps a missing
        // preference from passing.
        TestSupport.waitFor(() -> (int) SharedPreferenceUtils.getParam(app, "receiveCount", -1) == 0);
        c.pause().resume();
        assertEquals(View.GONE, number.getVisibility());
    }

    /** Runs ll_signature up to the SMS dialog, checking the consent box refusal on the way. */
    private static Dialog openSmsDialog(MainActivity a) throws Exception {
        // The consent dialog shows up after an asynchronous step, so the helper waits until it is
        // the latest dialog and showing.
        click(a, R.id.ll_signature);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        // Pressing confirm with the box unticked shows a toast and leaves the consent dialog as
        // the latest one, with no SMS dialog opened.
        click(consent.findViewById(R.id.dialog_btn_sure));
        assertEquals("请勾选选择框", ShadowToast.getTextOfLatestToast());
        assertSame(consent, ShadowDialog.getLatestDialog());
        // Once the box is ticked, confirm closes the consent dialog and the SMS dialog becomes the
        // latest dialog.
        click(consent.findViewById(R.id.dialog_checkbox));
        click(consent.findViewById(R.id.dialog_btn_sure));
        Dialog sms = ShadowDialog.getLatestDialog();
        assertFalse(consent.isShowing());
        assertTrue(sms.isShowing());
        return sms;
    }

    /**
     * With camera and storage already granted, signing goes through consent, the SMS code and the
     * token step, then starts face detection.
     */
    @Test
    public void signingRunsConsentSmsTokenAndPermissionsIntoFaceDetection() throws Exception {
        TestSupport.server();
        TestSupport.signIn(app, "13800040002");
        // Granted up front so the flow never stops at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog sms = openSmsDialog(a);
        click(sms.findViewById(R.id.tv_confirm));
        // Confirming before any code has been sent only shows a toast and leaves the dialog open.
        assertEquals("请发送验证码", ShadowToast.getTextOfLatestToast());
        TestSupport.sendAndConfirmCode();
        Intent next = next();
        assertFalse(sms.isShowing());
        assertEquals(JDetectActivity.class.getName(), started(next));
        // Face detection is started with type 0 and FACE_ORIGIN set to FACE_ORIGIN_CONTRACT.
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals("FACE_ORIGIN_CONTRACT", next.getStringExtra("FACE_ORIGIN"));
    }

    /** Signs again with the SMS code and refuses the permission asked for: the loading dialog closes. */
    private static void refuse(MainActivity a, String permission) throws Exception {
        openSmsDialog(a);
        TestSupport.sendAndConfirmCode();
        // Waits until the activity has asked for the given permission as the first entry of its
        // latest request.
        TestSupport.waitFor(() -> shadowOf(a).getLastRequestedPermission() != null
                && permission.equals(shadowOf(a).getLastRequestedPermission().requestedPermissions[0]));
        // Answers that request as a denial by calling the callback with the same request code.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        // loadingDialog is a private field read by reflection; after the denial it must be closed.
        assertFalse(ReflectionHelpers.<Dialog>getField(a, "loadingDialog").isShowing());
    }

    /**
     * Refusing storage, and then camera, ends each attempt with the loading dialog closed, and a
     * second attempt goes through consent again.
     */
    @Test
    public void refusedPermissionsStopWithLoadingClosedAndConsentAskedAgain() throws Exception {
        TestSupport.server();
        TestSupport.signIn(app, "13800040003");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Camera is granted and storage denied, so storage is the permission asked for in the
        // first round.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        refuse(a, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("手机权限获取失败,将无法继续", ShadowToast.getTextOfLatestToast());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With both denied, camera is the one asked for in the second round.
        refuse(a, Manifest.permission.CAMERA); // the new consent dialog starts unticked
        // Drains every started intent; none may target JDetectActivity.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) { // permission prompts only
            assertFalse(String.valueOf(i.getComponent()).contains(JDetectActivity.class.getName()));
        }
    }

    /**
     * Profile shows the name, the account and the identity state, and each row opens its screen.
     */
    @Test
    public void profileShowsIdentityAndOpensRows() throws Exception {
        TestSupport.server();
        String token = TestSupport.signIn(app, "13800040004").get("token").getAsString();
        // Posts real-name data through the API before the profile opens, so the profile has a name
        // to show.
        TestSupport.api(token, "/v1/user/identity", RequestBody.create(MediaType.parse("application/json"),
                "{\"realName\":\"张三\",\"identityCardId\":\"110101199001011234\"}"));
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView state = a.findViewById(R.id.name_state);
        // The state text arrives asynchronously; once it is there, the name and account checks
        // below run on loaded data.
        TestSupport.waitFor(() -> "人脸识别中".equals(state.getText().toString()));
        assertEquals("张三", TestSupport.text(a, R.id.tv_user_name));
        assertEquals("13800040004", TestSupport.text(a, R.id.tv_account));
        assertEquals(NameStateActivity.class.getName(), started(open(a, R.id.ll_name)));
        assertEquals(ResetPwdActivity.class.getName(), started(open(a, R.id.ll_reset_pwd)));
        assertEquals(SettingActivity.class.getName(), started(open(a, R.id.ll_setting)));
    }

    /**
     * Checks that the SMS dialog shows the signed-in phone number in a colour readable against the
     * theme background, and that its buttons reach the listener.
     */
    @Test
    public void sendCodeDialogShowsPhoneReadablyAndReachesListener() throws Exception {
        TestSupport.server();
        TestSupport.signIn(app, "13800040005");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        SendCodeDialog d = new SendCodeDialog(a);
        // got[0] gains "send" on every send callback, so two calls would give "sendsend"; got[1]
        // stays null until confirm passes the field text.
        final String[] got = {"", null};
        d.setmListener(new SendCodeDialog.BottonAnimDialogListener() {
            public void onItem1Listener(TimeButton tb, EditText editText) {
                got[0] += "send";
            }

            public void onItem2Listener(TextView tvConfirm, EditText editText) {
                got[1] = editText.getText().toString();
            }

            public void onItem3Listener() {
            }
        });
        d.show();
        TextView phone = d.findViewById(R.id.tv_account_number);
        // The dialog fills in the signed-in account's number on its own.
        assertEquals("13800040005", phone.getText().toString());
        TypedValue bg = new TypedValue();
        // Resolves the theme's background colour, used as the reference for readability.
        d.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, bg, true);
        // Luminance runs from 0 to 1; black text on a white background gives 1.0, and two greys
        // close together give a difference near 0.
        assertTrue(Math.abs(Color.luminance(bg.data) - Color.luminance(phone.getCurrentTextColor())) > 0.5); // readable
        d.findViewById(R.id.btn_smCode).performClick();
        ((EditText) d.findViewById(R.id.et_smdCode)).setText("123456");
        d.findViewById(R.id.et_smdCode).performClick(); // a tap on the field sends nothing
        d.findViewById(R.id.tv_confirm).performClick();
        // Exactly one send callback, from the single button click.
        assertEquals("send", got[0]);
        // Confirm passes the code field's current text to the listener.
        assertEquals("123456", got[1]);
    }
}
