/*
 * Installs itself as the process-wide default uncaught-exception handler, logs each uncaught
 * throwable with its thread name, then passes it on to whichever handler was installed before
 * init.
 */
package com.jd.esign.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // init may run again (a new Application); never hand on to ourselves
        if (current != this) {
            // The earlier handler is kept so the platform's usual crash handling still runs after
            // logging.
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "未捕获异常，线程：" + thread.getName(), ex);
        // With no earlier handler, logging is all that happens.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
