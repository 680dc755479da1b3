/*
 * Handles JPush broadcasts by action. A notification adds one to the unread counter stored under
 * "receiveCount". A custom message is re-sent as an in-app local broadcast with its message and
 * extras, but only while MainActivity reports that it is in the foreground. Any other action is
 * only logged.
 */
package com.jd.esign.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.jd.esign.MainActivity;
import com.jd.esign.utils.SharedPreferenceUtils;

/**
 * 推送广播：通知使未读数 receiveCount 加一；自定义消息在首页前台时转给 MainActivity
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction());
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知: " + intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // Read, add one, write back: a stored 3 becomes 4, and with nothing stored the default
            // 0 becomes 1.
            int count = (int) SharedPreferenceUtils.getParam(context, "receiveCount", 0);
            SharedPreferenceUtils.setParam(context, "receiveCount", count + 1);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            // If the home screen is not in front, the custom message is not forwarded, and only
            // the log line records it.
            if (MainActivity.isForeground) {
                Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
                msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
                // Sent through the local manager, so only receivers registered inside this app get
                // it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
            }
        }
    }
}
