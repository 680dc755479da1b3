/*
 * Receives the outcome of a request. Subclasses must supply onSuccess and onError, while onFail
 * and onErrorCn show default toasts and onFailShort does nothing unless overridden. An optional
 * caller object can be attached through the one-argument constructor, which also sets the flag
 * that isSetCallerObject reports.
 */
package com.jd.esign.base;

import com.jd.esign.utils.ToastUtils;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.Type;

/**
 * 简单的请求回调，可根据自己需要造型
 */
public abstract class SimpleCallBack<T> {
    private boolean setCallerObject;
    private Object simpleCallBackCallerObject;

    public Object getSimpleCallBackCallerObject() {
        return simpleCallBackCallerObject;
    }

    public SimpleCallBack() {
    }

    public SimpleCallBack(Object simpleCallBackCallerObject) {
        this.simpleCallBackCallerObject = simpleCallBackCallerObject;
        this.setCallerObject = true;
    }

    public void setSetCallerObject(boolean setCallerObject) {
        this.setCallerObject = setCallerObject;
    }

    public boolean isSetCallerObject() {
        return this.setCallerObject;
    }

    public Type getType() {
        // findNeedType is given this object's runtime subclass, so the response type comes from
        // the type argument of a concrete or anonymous subclass.
        return Utils.findNeedType(this.getClass());
    }

    public abstract void onError(String errorCode, String msg);

    public void onFail(T responT, Object o, Object responMsg) {
        // A null responMsg is shown as the text null, because it is concatenated with an empty
        // string.
        ToastUtils.toast(responMsg + "");
    }

    public abstract void onSuccess(T baseResponse);

    public void onFailShort(T baseResponse) {
    }

    public void onErrorCn(ApiException e) {
        ToastUtils.toast("网络连接出现问题, 请稍候再试");
    }
}
