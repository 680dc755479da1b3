// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.callback;

/** Download callback: update() for progress, onComplete(path) once the file is saved. */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    // A download reports through onComplete, not onSuccess.
    @Override
    public void onSuccess(T t) {
    }
}
