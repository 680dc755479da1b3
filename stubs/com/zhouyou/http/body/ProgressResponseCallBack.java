// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.body;

/** Upload progress of a file param. */
public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
