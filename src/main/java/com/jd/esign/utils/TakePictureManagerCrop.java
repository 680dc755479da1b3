/*
 * Runs a two-step image pick, camera or gallery and then the system crop activity, each launched
 * through the owning activity's startActivityForResult. photoFile and cropFile are set just before
 * each launch and read when that result returns, so the same instance must receive the results,
 * and the listener must be set before any arrives.
 */
package com.jd.esign.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照/相册取图后按 setTailor 的比例裁剪。结果由页面的 onActivityResult 交给 attachToActivityForResult。
 * 图片存在应用的外部缓存目录，以 FileProvider 的 content Uri 交给相机和裁剪程序。
 */
public class TakePictureManagerCrop {
    /**
     * Distinct request codes route results back here; other codes are ignored, so the page can
     * pass every result through.
     */
    private static final int CODE_CAMERA = 0x701;
    private static final int CODE_ALBUM = 0x702;
    private static final int CODE_CROP = 0x703;
    /** failed 的 errorCode：取消或未返回图片 */
    private static final int ERROR_CANCEL = 1;

    private final Activity activity;
    /**
     * Unset values go to the crop activity as 0; call setTailor before a crop starts.
     */
    private int aspectX, aspectY, outputX, outputY;
    private File photoFile;
    private File cropFile;
    private takePictureCallBackListener listener;

    public TakePictureManagerCrop(Activity activity) {
        this.activity = activity;
    }

    /**
     * 裁剪：宽高比 aspectX:aspectY，输出 outputX x outputY
     */
    public void setTailor(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    public void startTakeWayByCarema() {
        // A fresh timestamped file for each shot, so an earlier photo is not overwritten.
        photoFile = newFile("photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        putOutput(intent, photoFile);
        activity.startActivityForResult(intent, CODE_CAMERA);
    }

    public void startTakeWayByAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, CODE_ALBUM);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CODE_CAMERA && requestCode != CODE_ALBUM && requestCode != CODE_CROP) {
            return;
        }
        // Any cancelled step, the crop included, reports failed with an empty permission list.
        if (resultCode != Activity.RESULT_OK) {
            listener.failed(ERROR_CANCEL, new ArrayList<String>());
            return;
        }
        if (requestCode == CODE_CROP) {
            // The result is the file named in the crop intent; the Uri handed on is a plain file
            // Uri, not the content Uri given to the crop activity.
            listener.successful(true, cropFile, Uri.fromFile(cropFile));
            return;
        }
        // For the camera the image is the file written through EXTRA_OUTPUT, so data is not read;
        // for the gallery the picked item's Uri comes in data.
        Uri uri = requestCode == CODE_CAMERA ? uriOf(photoFile) : (data == null ? null : data.getData());
        if (uri == null) {
            listener.failed(ERROR_CANCEL, new ArrayList<String>());
        } else {
            startCrop(uri);
        }
    }

    private void startCrop(Uri uri) {
        cropFile = newFile("crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the image is expected in the output file, not as a bitmap in the
        // result.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        putOutput(intent, cropFile);
        activity.startActivityForResult(intent, CODE_CROP);
    }

    /** 输出文件以 content Uri 交给对方程序，并授予它读写（对 intent 的 data 也一样） */
    private void putOutput(Intent intent, File file) {
        Uri uri = uriOf(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grant flags cover the intent's data and clip data Uris, so the clip entry extends the
        // grant to the output Uri.
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private Uri uriOf(File file) {
        // The authority must match the manifest's FileProvider entry, whose paths must include the
        // external cache directory.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    private File newFile(String prefix) {
        return new File(activity.getExternalCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    public interface takePictureCallBackListener {
        /**
         * @param isCrop  是否裁剪过(总为 true)
         * @param imgFile 裁剪后的图片文件
         * @param uri     图片 uri
         */
        void successful(boolean isCrop, File imgFile, Uri uri);

        void failed(int errorCode, List<String> deniedPermissions);
    }
}
