// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
