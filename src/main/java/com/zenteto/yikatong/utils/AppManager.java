/*
 * One shared instance keeps a stack of activities that screens add and remove by reference. A
 * screen that is not removed stays referenced here.
 */
package com.zenteto.yikatong.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open screens.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
