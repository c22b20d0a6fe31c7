/*
 * A single shared stack of Activity references. addActivity pushes an activity, and removeActivity
 * drops the given one wherever it sits.
 */
package cn.net.melrevik.portal.mobile.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开页面的栈
 */
public class MHActivityManager {

    private static MHActivityManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized MHActivityManager getInstance() {
        if (instance == null) {
            instance = new MHActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove takes out the first matching element. An activity that was never added
        // leaves the stack unchanged.
        activityStack.remove(activity);
    }
}
