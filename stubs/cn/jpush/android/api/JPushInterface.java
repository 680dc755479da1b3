// Stand-in for the JPush push-service client: no push server here; it keeps the debug flag,
// the application context and the alias the app registers, and names the actions and extras of
// the push broadcasts that the app's receiver takes.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Unlike JPush, which registers with its push server, this stub only stores the context, the flag
 * and the alias.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static boolean debugMode;
    private static Context appContext;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) Log.d("JPush", "init " + appContext.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) Log.d("JPush", "setAlias #" + sequence + ": " + alias);
    }
}
