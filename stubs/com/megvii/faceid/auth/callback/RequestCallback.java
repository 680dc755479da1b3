// Stand-in for the liveness SDK's network callback: a request ends in onSuccess(body) or onFailure(code, body bytes).
package com.megvii.faceid.auth.callback;

public interface RequestCallback {
    void onSuccess(String result);

    void onFailure(int code, byte[] realResult);
}
