/*
 * Hands the listener a PDF file: the copy under myPdf in external storage when one with that name
 * exists, otherwise the downloaded file once the request completes.
 */
package com.jd.esign.utils;

import android.os.Environment;

import com.jd.esign.base.HttpUtils;
import com.lidong.pdf.util.FileUtils;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;

/**
 * 文件获取：本地已有则直接用，否则下载
 */
public class MyFileUtils {
    public static void fileFromLocalStorage(String url, String fileName, final FileUtils.FileListener listener) throws IOException {
        // 与 Api.getDownPdfFiles 的保存目录 /sdcard/myPdf 一致
        File local = new File(new File(Environment.getExternalStorageDirectory(), "myPdf"), fileName);
        // An existing file is reused by name alone, with no check of size or content, and the
        // callback then runs before this method returns.
        if (local.exists()) {
            listener.setFile(local);
            return;
        }
        HttpUtils.getInstance().commonApi.getDownPdfFile(url, fileName, new DownloadProgressCallBack<String>() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
            }

            @Override
            public void onComplete(String path) {
                listener.setFile(new File(path));
            }

            @Override
            public void onError(ApiException e) {
                // On failure the listener is never called; the user only sees a toast.
                LogUtils.e("MyFileUtils", "下载失败：" + e.getMessage());
                ToastUtils.toast("文件下载失败");
            }
        });
    }
}
