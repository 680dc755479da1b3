// Stand-in for the face-verification SDK (a camera capture plus a remote check that can't be had here).
// Rules, answers posted to the main looper:
//  init(bizToken): empty/null token -> init onFailed(56001, ...); else the token is kept, init onSuccess().
//  startDetect(): no token from init -> detect onFailed(56002, ...); CAMERA permission not granted
//  -> detect onFailed(56000, ...) (as if the user left the capture); no front camera
//  (PackageManager.FEATURE_CAMERA_FRONT) -> detect onSuccess(52000, ...) (no face captured);
//  otherwise detect onSuccess(51000, ...) (passed).
package com.megvii.faceid.zzplatform.sdk.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.megvii.faceid.zzplatform.sdk.listener.FaceIdDetectListener;
import com.megvii.faceid.zzplatform.sdk.listener.FaceIdInitListener;

public class FaceIdManager {
    private static FaceIdManager instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FaceIdInitListener initListener;
    private FaceIdDetectListener detectListener;
    private String bizToken;

    private FaceIdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FaceIdManager getInstance(Context context) {
        if (instance == null) instance = new FaceIdManager(context);
        return instance;
    }

    public void setFaceIdInitListener(FaceIdInitListener listener) {
        initListener = listener;
    }

    public void setFaceIdDetectListener(FaceIdDetectListener listener) {
        detectListener = listener;
    }

    public void init(final String token) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    bizToken = null;
                    if (initListener != null) initListener.onFailed(56001, "bizToken无效");
                } else {
                    bizToken = token;
                    if (initListener != null) initListener.onSuccess();
                }
            }
        });
    }

    public void startDetect() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (detectListener == null) return;
                if (bizToken == null) {
                    detectListener.onFailed(56002, "未初始化");
                } else if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    detectListener.onFailed(56000, "用户取消");
                } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    detectListener.onSuccess(52000, "未检测到人脸");
                } else {
                    detectListener.onSuccess(51000, "验证通过");
                }
            }
        });
    }
}
