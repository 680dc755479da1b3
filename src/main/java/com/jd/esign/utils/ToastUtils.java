/*
 * Shows toasts through MyApplication.context, so callers need no context of their own; that field
 * must be set before any call.
 */
package com.jd.esign.utils;

import android.widget.Toast;

import com.jd.esign.base.MyApplication;

/**
 * Toast 提示
 */
public class ToastUtils {

    public static void toast(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastlong(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示接口返回的验证码
     */
    public static void toastVerCode(String code) {
        Toast.makeText(MyApplication.context, "验证码：" + code, Toast.LENGTH_LONG).show();
    }
}
