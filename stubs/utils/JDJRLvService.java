// Stand-in for the face SDK's licence service: no licence can be had here, so every request is refused.
package utils;

import android.content.Context;

public enum JDJRLvService {
    INSTANCE;

    public interface LicenseRquestCallback {
        void onSuccess(int code, String certValue);

        void onFail(int code, String message);
    }

    public void requestLicense(Context context, String regCode, String publicKey, LicenseRquestCallback callback) {
        callback.onFail(-1, "授权失败");
    }
}
