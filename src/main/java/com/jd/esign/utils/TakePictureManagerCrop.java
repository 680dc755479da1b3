package com.jd.esign.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照/相册取图，可选裁剪。结果由页面的 onActivityResult 交给 attachToActivityForResult。
 * 图片存在应用的外部缓存目录。
 */
public class TakePictureManagerCrop {
    private static final int CODE_CAMERA = 0x701;
    private static final int CODE_ALBUM = 0x702;
    private static final int CODE_CROP = 0x703;
    /** failed 的 errorCode：取消或未返回图片 */
    public static final int ERROR_CANCEL = 1;
    /** failed 的 errorCode：读取相册图片失败 */
    public static final int ERROR_READ = 2;

    private final Activity activity;
    private boolean isTailor;
    private int aspectX, aspectY, outputX, outputY;
    private File photoFile;
    private File cropFile;
    private takePictureCallBackListener listener;

    public TakePictureManagerCrop(Activity activity) {
        this.activity = activity;
    }

    /**
     * 开启裁剪：宽高比 aspectX:aspectY，输出 outputX x outputY
     */
    public void setTailor(int aspectX, int aspectY, int outputX, int outputY) {
        this.isTailor = true;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    public void startTakeWayByCarema() {
        photoFile = newFile("photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, CODE_CAMERA);
    }

    public void startTakeWayByAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CODE_ALBUM);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CODE_CAMERA && requestCode != CODE_ALBUM && requestCode != CODE_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.failed(ERROR_CANCEL, new ArrayList<String>());
            return;
        }
        if (requestCode == CODE_CROP) {
            listener.successful(true, cropFile, Uri.fromFile(cropFile));
            return;
        }
        Uri uri = requestCode == CODE_CAMERA ? Uri.fromFile(photoFile) : (data == null ? null : data.getData());
        if (uri == null) {
            listener.failed(ERROR_CANCEL, new ArrayList<String>());
        } else if (isTailor) {
            startCrop(uri);
        } else if (requestCode == CODE_CAMERA) {
            listener.successful(false, photoFile, uri);
        } else {
            // 相册返回 content uri，复制成文件
            try {
                listener.successful(false, copyToFile(uri), uri);
            } catch (IOException e) {
                listener.failed(ERROR_READ, new ArrayList<String>());
            }
        }
    }

    private void startCrop(Uri uri) {
        cropFile = newFile("crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        activity.startActivityForResult(intent, CODE_CROP);
    }

    private File copyToFile(Uri uri) throws IOException {
        File file = newFile("album");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }

    private File newFile(String prefix) {
        return new File(activity.getExternalCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    public interface takePictureCallBackListener {
        /**
         * @param isCrop  是否裁剪过
         * @param imgFile 图片文件(裁剪后或原图)
         * @param uri     图片 uri
         */
        void successful(boolean isCrop, File imgFile, Uri uri);

        void failed(int errorCode, List<String> deniedPermissions);
    }
}
