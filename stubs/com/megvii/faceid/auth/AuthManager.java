// Stand-in for the liveness SDK's licence manager: no licence can be had here, so every auth is refused.
package com.megvii.faceid.auth;

import android.content.Context;

public class AuthManager {
    private static AuthManager instance;
    private AuthListener listener;

    public interface AuthListener {
        void onAuthSuccess(String tip);

        void onAuthFailed(int errorCode, String errorMessage);
    }

    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) instance = new AuthManager();
        return instance;
    }

    public void setAuthListener(AuthListener listener) {
        this.listener = listener;
    }

    public void startAuth(String uuid, String buz) {
        if (listener != null) listener.onAuthFailed(-1, "授权失败");
    }
}
