/*
 * Debounces clicks with one static timestamp and view id shared by all callers.
 */
package com.jd.esign.utils;

import android.view.View;

/**
 * 防止快速重复点击
 */
public class NoDoubleClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /**
     * 同一个 view(按 id)在 500ms 内的第二次点击返回 true
     */
    public static boolean isFastTwiceClick(View view) {
        long now = System.currentTimeMillis();
        // Example: same-id clicks at 1000 and 1300 ms give true; the blocked click leaves the time
        // at 1000, so 1600 gives false.
        if (view.getId() == lastViewId && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastViewId = view.getId();
        lastClickTime = now;
        return false;
    }
}
