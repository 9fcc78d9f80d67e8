/*
 * Keeps a process-wide stack of activities that callers push and remove. It can finish one given
 * activity, or every activity below the topmost HomeActivity. The stack is created lazily on the
 * first push, so each method tolerates it being null. Exceptions inside each method are swallowed.
 */
package com.sylevia.app;

import android.app.Activity;

import com.sylevia.home.home.view.HomeActivity;

import java.util.Stack;

/**
 * activity堆栈管理
 */
public class ActivityStack {

    private Stack<Activity> activities;
    private static final ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * 关闭对应的Activity
     */
    public void finishActivity(Activity activity) {
        try {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                if (activities != null) {
                    // Removal follows finish, so the entry is dropped even when the activity was
                    // already finishing.
                    activities.remove(activity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 入栈
     *
     * @param activity 需要入栈的Activity
     */
    public void pushActivity(Activity activity) {
        if (activity == null)
            return;
        try {
            if (activities == null) {
                activities = new Stack<>();
            }
            // Duplicates are not checked; pushing the same activity twice stores two entries, and
            // remove(Object) drops only the first.
            activities.push(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeActivity(Activity activity) {

        try {
            if (activity != null && activities != null) {
                activities.remove(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭首页以下的Activity
     */
    public void finishAllBelowHome() {
        try {
            if (activities == null || activities.isEmpty()) {
                return;
            }
            int homeActivityIndex = -1;
            // Scans from the top, so the highest HomeActivity wins when several exist. The match
            // is on the exact class, so subclasses do not count.
            for (int index = activities.size() - 1; index >= 0; index--) {
                Class intentClass = activities.get(index).getClass();
                if (intentClass.equals(HomeActivity.class)) {
                    homeActivityIndex = index;
                    break;
                }
            }
            if (homeActivityIndex != -1) {
                // Walks downward so removing index i never shifts entries still to visit. For
                // example, with home at index 3, entries 2, 1 and 0 are finished and removed, and
                // home ends at index 0.
                for (int index = homeActivityIndex - 1; index >= 0; index--) {
                    if (!activities.get(index).isFinishing()) {
                        activities.get(index).finish();
                    }
                    activities.remove(index);
                }
            }
        } catch (Exception e) {
        }
    }
}
