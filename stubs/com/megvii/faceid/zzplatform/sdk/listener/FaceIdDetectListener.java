// Stand-in for the face-verification SDK's detection listener.
package com.megvii.faceid.zzplatform.sdk.listener;

public interface FaceIdDetectListener {
    void onSuccess(int code, String message);

    void onFailed(int code, String message);
}
