// Stand-in for the JPush push-service client: no push server here; it keeps the debug flag,
// the application context and the alias the app registers.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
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
