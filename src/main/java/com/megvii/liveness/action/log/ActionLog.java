/*
 * Writes messages at warning level under one fixed log tag.
 */
package com.megvii.liveness.action.log;

import android.util.Log;

public class ActionLog {
    private static final String TAG = "ActionLiveness";

    public static void log(String msg) {
        Log.w(TAG, msg);
    }
}
