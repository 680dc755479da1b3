package com.jd.esign;

import static com.jd.esign.TestSupport.click;
import static com.jd.esign.TestSupport.next;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.fenrelin.sdk.LiveSDKUtil;
import com.jd.esign.assign.BankCardVerActivity;
import com.jd.esign.assign.JDetectActivity;
import com.jd.esign.assign.WaitSignActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

/** Face check behind the licence, then the bank card check, through the real screens and server. */
@RunWith(RobolectricTestRunner.class)
public class FaceBankTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";

    @Before
    public void server() {
        TestSupport.server();
        // FileProvider keeps its roots statically; each test has its own external cache dir
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void licenceRefusalEndsScreenAndFaceDataLeadsToBankCard() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JDetectActivity.class)
                .putExtra("type", 0).putExtra("FACE_ORIGIN", "FACE_ORIGIN_CONTRACT");
        JDetectActivity a = Robolectric.buildActivity(JDetectActivity.class, i).setup().get();
        assertEquals("人脸识别失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // behind the licence, the engine hands its data to the callback
        new LiveSDKUtil().dealWithReturnData(PNG.getBytes());
        Intent n = next(BankCardVerActivity.class);
        assertEquals("FACE_ORIGIN_CONTRACT", n.getStringExtra("FACE_ORIGIN"));
    }

    @Test
    public void loadingShowsAndHidesAndUserFaceCompareRefusesNonImage() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060002");
        JDetectActivity a = Robolectric.buildActivity(JDetectActivity.class).setup().get();
        a.JDCNLiveStartLoading(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        a.JDCNLiveStopLoading(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.JDCNLiveSuccess("no image");
        TestSupport.waitFor(() -> "人脸比对未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.JDCNLiveSuccess(PNG);
        assertEquals("FACE_ORIGIN_USER", next(BankCardVerActivity.class).getStringExtra("FACE_ORIGIN"));
    }

    @Test
    public void bankCardPhotoOcrFourFactorsAndCodeEndByOrigin() throws Exception {
        bankCard("FACE_ORIGIN_CONTRACT", "13800060003", WaitSignActivty.class);
        bankCard("FACE_ORIGIN_USER", "13800060005", MainActivity.class);
    }

    private static void bankCard(String origin, String phone, Class<?> end) throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), phone);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BankCardVerActivity.class).putExtra("FACE_ORIGIN", origin);
        BankCardVerActivity a = Robolectric.buildActivity(BankCardVerActivity.class, i).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(a.findViewById(R.id.local_layout_top));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sg_img));
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals("image/*", pick.getType());
        File img = new File(a.getCacheDir(), "card.png");
        Files.write(img.toPath(), Base64.getDecoder().decode(PNG));
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals(3, crop.getIntExtra("aspectX", 0));
        write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        TextView card = a.findViewById(R.id.view_edit_bankcard_code);
        TestSupport.waitFor(() -> card.getText().length() > 0);
        TextView tel = a.findViewById(R.id.view_edit_tel);
        tel.setText("13900000000");
        click(a.findViewById(R.id.btn_next));
        TestSupport.waitFor(() -> "您的银行卡预留手机不符，请核对后再试。".equals(ShadowToast.getTextOfLatestToast()));
        tel.setText(phone);
        click(a.findViewById(R.id.btn_next));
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
        answerCameraPermissions(a, false);
        assertEquals("获取权限失败！", ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivityForResult());
        answerCameraPermissions(a, true);
        Intent camera = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        int readWrite = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(readWrite, camera.getFlags() & readWrite);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(photo);
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = sa.getNextStartedActivityForResult().intent;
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
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), asList(names));
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            shadowOf(a.getApplication()).grantPermissions(names);
        }
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer, answer}));
    }

    /** Writes the photo where the camera or crop app would: the file FileProvider opens for the content Uri. */
    private static void write(Uri uri) throws Exception {
        // not through the ContentResolver: closing its ParcelFileDescriptor fails under Robolectric on JDK 17
        Object paths = ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()), ClassParameter.from(String.class, uri.getAuthority()));
        File file = ReflectionHelpers.callInstanceMethod(paths, "getFileForUri", ClassParameter.from(Uri.class, uri));
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
    }

    @Test
    public void bankCardConsentCancelClosesAndNextWantsPhoto() throws Exception {
        BankCardVerActivity a = Robolectric.buildActivity(BankCardVerActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel));
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(BankCardVerActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
        ((TextView) a.findViewById(R.id.view_edit_bankcard_code)).setText("6217000000000000000");
        ((TextView) a.findViewById(R.id.view_edit_tel)).setText("13800060004");
        click(a.findViewById(R.id.btn_next));
        assertEquals("请上传银行卡正面图片", ShadowToast.getTextOfLatestToast());
    }
}
