/*
 * Debug log wrapper that passes the tag and message straight to android.util.Log.d.
 */
package com.jd.esign.push;

import android.util.Log;

/**
 * 推送日志
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
