/*
 * Forwards error and debug messages to android.util.Log unchanged, under the caller's tag.
 */
package com.jd.esign.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
