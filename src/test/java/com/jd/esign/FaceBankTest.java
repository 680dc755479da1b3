/*
 * Robolectric tests of the face screen and the bank card screen against the test server. The face
 * tests hold the screen behind a refused licence, then call the policy step directly and feed
 * camera preview frames whose luma and first byte choose the prompt, until detection completes and
 * the bank card screen opens. The bank card tests go through the consent dialog, an album or
 * camera photo with permissions, a crop, recognition of the card number, a phone check and a code
 * dialog, and then end on a screen that depends on FACE_ORIGIN. The static live config is reset
 * after each test.
 */
package com.jd.esign;

import static com.jd.esign.TestSupport.click;
import static com.jd.esign.TestSupport.next;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.jd.esign.assign.BankCardVerActivity;
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.assign.WaitSignActivty;

import entity.SDKCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

/** Face check behind the licence, then the bank card check, through the real screens and server. */
@RunWith(RobolectricTestRunner.class)
public class FaceBankTest {
    /**
     * Base64 image data written wherever the album, camera or crop app would produce a photo.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";

    @Before
    public void server() {
        TestSupport.server();
        // FileProvider keeps its roots statically; each test has its own external cache dir
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void policy() {
        // Restores the default live config, so that a policy set here does not reach later tests.
        JDJRFaceCaptureBaseActivity.liveFaceConfig = new JDJRFaceCaptureBaseActivity.LiveFaceConfig();
    }

    /** The front camera's preview camera of the face screen. */
    private static Camera camera(JDetectActivity a) throws Exception {
        // Reads the private camera field declared on the base class; it is null when the screen
        // never opened the camera.
        Field f = JDJRFaceCaptureBaseActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(a);
    }

    /** A preview frame of the camera's size: luma all at the value, first byte given (the action it shows). */
    private static byte[] frame(Camera c, int luma, int first) {
        // The buffer size is width*height luma bytes plus half as many chroma bytes; for example,
        // a 640x480 preview needs 460800 bytes. Arrays.fill also sets the chroma bytes to the luma
        // value.
        Camera.Size s = c.getParameters().getPreviewSize();
        byte[] f = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(f, (byte) luma);
        f[0] = (byte) first;
        return f;
    }

    private static String frameTip(JDetectActivity a, ShadowCamera c, byte[] frame) {
        // Feeds the frame to the camera's preview callback, then reads the tip text that the
        // screen shows.
        c.invokePreviewCallback(frame);
        return TestSupport.text(a, R.id.tv_tip);
    }

    @Test
    public void licenceRefusalEndsScreenAndCameraFramesBehindItPromptThenLeadToBankCard() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060001");
        // A default CameraInfo faces the back, so camera 0 faces back and camera 1 faces front;
        // the screen must open id 1.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JDetectActivity.class)
                .putExtra("type", 0).putExtra("FACE_ORIGIN", "FACE_ORIGIN_CONTRACT");
        JDetectActivity a = Robolectric.buildActivity(JDetectActivity.class, i).setup().get();
        // With the licence refused, the screen toasts and finishes at once and never opens a
        // camera.
        assertEquals("人脸识别失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(camera(a));
        // behind the licence: the policy step that getCert's success calls, here the action mode
        JDJRFaceCaptureBaseActivity.liveFaceConfig.mPolicy = 102;
        SDKCommon.getFaceSDKPolicy(a);
        // Runs the main-looper work that the policy step queued, so the camera is open and
        // previewing before frames are fed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera c = camera(a);
        ShadowCamera sc = shadowOf(c);
        assertTrue(sc.isPreviewing());
        // Luma 10 gives the no-face prompt, first byte 128 asks for an open mouth, 131 asks to
        // face the screen, and 129 completes detection. After that the camera is released and the
        // bank card screen opens with the origin passed in.
        assertEquals("未检测到人脸，请正对屏幕", frameTip(a, sc, frame(c, 10, 10)));
        assertEquals("请张张嘴", frameTip(a, sc, frame(c, 128, 128)));
        assertEquals("请正对屏幕", frameTip(a, sc, frame(c, 128, 131)));
        assertEquals("检测完成", frameTip(a, sc, frame(c, 128, 129)));
        assertTrue(sc.isReleased());
        assertEquals("FACE_ORIGIN_CONTRACT", next(BankCardVerActivity.class).getStringExtra("FACE_ORIGIN"));
    }

    @Test
    public void badFaceImagePromptsAndDetectionGoesOnToUserFaceCompare() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060002");
        JDetectActivity a = Robolectric.buildActivity(JDetectActivity.class).setup().get();
        JDJRFaceCaptureBaseActivity.liveFaceConfig.mPolicy = 101;
        SDKCommon.getFaceSDKPolicy(a);
        shadowOf(Looper.getMainLooper()).idle();
        Camera c = camera(a);
        ShadowCamera sc = shadowOf(c);
        // Luma 230 gives the unclear-image prompt, and a frame of 128s then completes silent mode.
        assertEquals("人脸图像不清晰，请调整光线", frameTip(a, sc, frame(c, 230, 128)));
        assertEquals("检测完成", frameTip(a, sc, frame(c, 128, 128)));
        // The screen was started without FACE_ORIGIN, and FACE_ORIGIN_USER is what it passes on.
        assertEquals("FACE_ORIGIN_USER", next(BankCardVerActivity.class).getStringExtra("FACE_ORIGIN"));
    }

    @Test
    public void bankCardPhotoOcrFourFactorsAndCodeEndByOrigin() throws Exception {
        // Both origins take the same path; only the last screen differs: waiting contracts for the
        // contract origin, the main screen for the user origin.
        bankCard("FACE_ORIGIN_CONTRACT", "13800060003", WaitSignActivty.class);
        bankCard("FACE_ORIGIN_USER", "13800060005", MainActivity.class);
    }

    private static void bankCard(String origin, String phone, Class<?> end) throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), phone);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BankCardVerActivity.class).putExtra("FACE_ORIGIN", origin);
        BankCardVerActivity a = Robolectric.buildActivity(BankCardVerActivity.class, i).setup().get();
        // The consent dialog appears when the screen opens and has to be accepted first.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
        // Permissions are granted in advance, so choosing the album raises no prompt.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(a.findViewById(R.id.local_layout_top));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sg_img));
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        // The album pick asks for images from external storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals("image/*", pick.getType());
        File img = new File(a.getCacheDir(), "card.png");
        Files.write(img.toPath(), Base64.getDecoder().decode(PNG));
        // Returns a real image file as the picked photo, which the screen passes on to the crop
        // step.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        // The crop asks for a 3-wide aspect ratio.
        assertEquals(3, crop.getIntExtra("aspectX", 0));
        write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        TextView card = a.findViewById(R.id.view_edit_bankcard_code);
        // Once the cropped image is read, the card number field fills in from recognition.
        TestSupport.waitFor(() -> card.getText().length() > 0);
        TextView tel = a.findViewById(R.id.view_edit_tel);
        tel.setText("13900000000");
        click(a.findViewById(R.id.btn_next));
        // A phone number that does not match the card is refused with a toast.
        TestSupport.waitFor(() -> "您的银行卡预留手机不符，请核对后再试。".equals(ShadowToast.getTextOfLatestToast()));
        tel.setText(phone);
        click(a.findViewById(R.id.btn_next));
        // With the right phone number the code dialog opens, and the code is sent and confirmed in
        // it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_smCode) != null);
        TestSupport.sendAndConfirmCode();
        next(end);
    }

    @Test
    public void cameraAsksForPermissionsRefusalToastsGrantTakesPhotoThroughCropIntoNumber() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060006");
        BankCardVerActivity a = Robolectric.buildActivity(BankCardVerActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
        ShadowActivity sa = shadowOf(a);
        // A refusal gives 获取权限失败！ and starts nothing.
        answerCameraPermissions(a, false);
        assertEquals("获取权限失败！", ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivityForResult());
        answerCameraPermissions(a, true);
        Intent camera = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        int readWrite = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Both URI grants must be set on the intent, so that the receiving app can read and write
        // the photo's content Uri.
        assertEquals(readWrite, camera.getFlags() & readWrite);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(photo);
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = sa.getNextStartedActivityForResult().intent;
        // The crop works on the very Uri that the camera wrote to.
        assertEquals(photo, crop.getData());
        assertEquals(readWrite, crop.getFlags() & readWrite);
        write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        TextView card = a.findViewById(R.id.view_edit_bankcard_code);
        TestSupport.waitFor(() -> card.getText().length() > 0);
    }

    /** Picks 拍照 and answers the permission prompt as the system does. */
    private static void answerCameraPermissions(Activity a, boolean grant) throws Exception {
        click(a.findViewById(R.id.local_layout_top));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sg_paizhao));
        // Under Robolectric, requestPermissions appears as an intent started for a result, whose
        // extras name the permissions.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), asList(names));
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Granted on the application first, so later permission checks agree with the answer
        // given.
        if (grant) {
            shadowOf(a.getApplication()).grantPermissions(names);
        }
        // One answer is sent per requested permission, in the same order as the names.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer, answer}));
    }

    /** Writes the photo where the camera or crop app would: the file FileProvider opens for the content Uri. */
    private static void write(Uri uri) throws Exception {
        // not through the ContentResolver: closing its ParcelFileDescriptor fails under Robolectric on JDK 17
        Object paths = ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()), ClassParameter.from(String.class, uri.getAuthority()));
        // Maps the content Uri back to its real file through FileProvider's private path strategy
        // for that authority.
        File file = ReflectionHelpers.callInstanceMethod(paths, "getFileForUri", ClassParameter.from(Uri.class, uri));
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
    }

    @Test
    public void bankCardConsentCancelClosesNextWantsPhotoAndStrayResultIsIgnored() throws Exception {
        BankCardVerActivity a = Robolectric.buildActivity(BankCardVerActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel));
        // Cancelling the consent dialog closes the screen.
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(BankCardVerActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
        ((TextView) a.findViewById(R.id.view_edit_bankcard_code)).setText("6217000000000000000");
        ((TextView) a.findViewById(R.id.view_edit_tel)).setText("13800060004");
        click(a.findViewById(R.id.btn_next));
        // A card number and phone number are not enough: next still asks for the front photo of
        // the card.
        assertEquals("请上传银行卡正面图片", ShadowToast.getTextOfLatestToast());
        // The test passes if this stray result, with a null Intent, throws nothing.
        ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, 1), // no photo asked for here
                ClassParameter.from(int.class, Activity.RESULT_CANCELED), ClassParameter.from(Intent.class, null));
    }
}
