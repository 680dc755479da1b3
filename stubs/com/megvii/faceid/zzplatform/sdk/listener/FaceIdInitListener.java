// Stand-in for the face-verification SDK's init listener.
package com.megvii.faceid.zzplatform.sdk.listener;

public interface FaceIdInitListener {
    void onSuccess();

    void onFailed(int code, String message);
}
