// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/** Result callback; onError and onSuccess run on the main thread. */
public abstract class CallBack<T> {
    /**
     * EasyHttp's CallBack also has onStart and onCompleted.
     */
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
