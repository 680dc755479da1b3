/*
 * Holds every added activity in one static list, in the order added, until finishAll closes them.
 */
package com.jd.esign.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面收集，finishAll 关闭收集到的所有页面
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards lets the list start empty for activities added later.
        activities.clear();
    }
}
