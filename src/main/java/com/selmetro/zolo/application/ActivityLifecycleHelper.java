package com.selmetro.zolo.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the living activities in the order they were created: the last is the top screen, the
 * first the home screen. ZoloApplication registers one; the static getters read the latest one
 * made, so a new application starts with an empty stack.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleHelper current;

    private final List<Activity> activities = new ArrayList<>();

    public ActivityLifecycleHelper() {
        current = this;
    }

    /**
     * The top activity, or null when none lives.
     */
    public static Activity getLatestActivity() {
        List<Activity> living = getLivingActivities();
        return living.isEmpty() ? null : living.get(living.size() - 1);
    }

    /**
     * The first living activity, or null when none lives.
     */
    public static Activity getBottomActivity() {
        List<Activity> living = getLivingActivities();
        return living.isEmpty() ? null : living.get(0);
    }

    /**
     * The activities not yet destroyed, less those already finishing.
     */
    private static List<Activity> getLivingActivities() {
        List<Activity> living = new ArrayList<>();
        if (current != null) {
            for (Activity activity : current.activities) {
                if (!activity.isFinishing()) {
                    living.add(activity);
                }
            }
        }
        return living;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
