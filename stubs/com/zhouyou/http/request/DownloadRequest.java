// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.request;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** A GET whose body is written to savePath/saveName; progress and the saved path go to a DownloadProgressCallBack on the main thread. */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super("GET", url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    <T> void handle(Response res, CallBack<T> callBack) throws IOException {
        // savePath and saveName must both be set here, unlike EasyHttp, which falls back to
        // defaults when they are missing.
        final DownloadProgressCallBack<T> cb = (DownloadProgressCallBack<T>) callBack;
        // "/sdcard" is the device's external storage: on this host, Android's external storage directory.
        File dir = savePath.startsWith("/sdcard")
                ? new File(Environment.getExternalStorageDirectory() + savePath.substring("/sdcard".length()))
                : new File(savePath);
        dir.mkdirs();
        final File file = new File(dir, saveName);
        final long total = res.body().contentLength();
        long sum = 0;
        try (InputStream in = res.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                sum += n;
                final long s = sum;
                onMain(() -> cb.update(s, total, false));
            }
        }
        final long s = sum;
        onMain(() -> {
            cb.update(s, total, true);
            cb.onComplete(file.getAbsolutePath());
        });
    }
}
