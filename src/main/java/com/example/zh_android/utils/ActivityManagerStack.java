package com.example.zh_android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, kept by ZhApplication, so that a screen can close another one.
 */
public class ActivityManagerStack {
    private static final ActivityManagerStack instance = new ActivityManagerStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityManagerStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity of this class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
