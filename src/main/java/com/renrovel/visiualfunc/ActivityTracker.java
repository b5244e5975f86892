/*
 * Holds the activity set through setCurrentActivity and derives display names from it. Reads
 * return the full class name, the simple name or a configured alias, and "-" stands in when no
 * activity is held.
 */
package com.renrovel.visiualfunc;

import android.app.Activity;

import com.renrovel.analytics.AppTrack;

import java.lang.ref.WeakReference;

/**
 * Activity跟踪器
 *
 */
public class ActivityTracker {
    /**
     * The reference is weak so the tracker does not keep a finished activity alive. It stays null
     * until the first set, and get() yields null once the activity is collected.
     */
    private static WeakReference<Activity> currentActivityRef;


    /**
     * 获取当前Activity
     *
     * @return 当前Activity
     */
    public static Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    /**
     * 设置当前Activity
     *
     * @param activity 当前Activity
     */
    public static void setCurrentActivity(Activity activity) {
        ActivityTracker.currentActivityRef = new WeakReference<>(activity);
    }


    /**
     * 获取当前Activity名称
     *
     * @return 当前Activity名称
     */
    public static String getActivityName() {
        Activity act = getCurrentActivity();
        return act != null ? act.getClass().getName() : "-";
    }

    /**
     * 获取当前Activity SimpleName
     *
     * @return 当前Activity名称
     */
    public static String getActivitySimpleName() {
        Activity act = getCurrentActivity();
        return act != null ? act.getClass().getSimpleName() : "-";
    }

    /**
     * 获取当前Activity别名
     *
     * @return 当前Activity名称
     */
    public static String getActivityAliasName() {
        String activityName = getActivityName();

        //从设定的别名集合里获取
        if(AppTrack.activityTopics.containsKey(activityName)){
            return AppTrack.activityTopics.get(activityName);
        }else{
            return getActivitySimpleName();
        }
    }
}
