/*
 * Same-named wrapper that returns the support library LocalBroadcastManager for a context;
 * MyReceiver sends its forwarded messages through it.
 */
package com.jd.esign.push;

import android.content.Context;

/**
 * 应用内广播，交给 support 库的 LocalBroadcastManager
 */
public class LocalBroadcastManager {

    public static android.support.v4.content.LocalBroadcastManager getInstance(Context context) {
        return android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }
}
