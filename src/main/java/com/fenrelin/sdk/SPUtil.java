/*
 * Stores and reads the SDK's int and long values in one private preferences file. Every call
 * reopens that file through sp, so callers need only a Context, and the file is the only state
 * they share.
 */
package com.fenrelin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences. Writes are committed at once, so a crash right after a write keeps
 * it.
 */
public class SPUtil {
    private static final String NAME = "jdcn_sdk";

    /**
     * The same NAME for every call, so readers and writers in any part of the SDK see one file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getIntValueByKey(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putIntValueByKey(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static void putLongValueByKey(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }
}
