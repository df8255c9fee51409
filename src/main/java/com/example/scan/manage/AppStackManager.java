/*
 * Tracks open activities in a static stack, ordered by first add, and in a separate static
 * key-to-activity map, and finishes them one at a time, all at once, or down to a named class.
 * addActivity creates the stack lazily and ignores an activity already present, so each instance
 * appears once. Entries put in the map are not stacked, and finishing through the stack leaves the
 * map untouched. Both collections are static and public, so the singleton only supplies methods
 * over them.
 */
package com.example.scan.manage;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppStackManager {

    public static Stack<Activity> activityStack;
    public static Map<String, Activity> activityMap;
    private static AppStackManager instance;

    /**
     * Set to false by addActivity; this class never sets it back to true.
     */
    public static boolean isExit = true;
    public static boolean chatMainExit = true;


    private AppStackManager() {
    }

    /**
     * 单一实例
     */
    public static AppStackManager getAppManager() {
        if (instance == null) {
            instance = new AppStackManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        isExit = false;
        if (activityStack != null) {
            // Identity comparison, so re-adding an instance keeps its original position.
            for (Activity iter : activityStack) {
                if (iter == activity) {
                    return;
                }
            }
            activityStack.add(activity);
        } else {
            activityStack = new Stack<Activity>();
            activityStack.add(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {

        return activityStack != null && !activityStack.isEmpty() ? activityStack.lastElement() : null;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // Requires a created, non-empty stack; the finished activity is left in the stack, unlike
        // with finishActivity(Activity).
        Activity activity = activityStack.lastElement();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Requires the stack to exist whenever a non-null activity is passed.
            activityStack.remove(activity);
            activity.finish();
        }
    }


    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack != null) {

            // Activities already finishing are skipped, then the whole stack is emptied in one
            // step.
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i) != null
                        && !activityStack.get(i).isFinishing()) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();

        }
    }

    /**
     * 以KEY,VALUE形式将Activity存入到集合中
     *
     * @param key      [key]
     * @param activity [activity]
     */
    public void addActivityMap(String key, Activity activity) {
        if (activityMap == null) {
            activityMap = new HashMap<String, Activity>();
        }
        activityMap.put(key, activity);
    }

    /**
     * 获取以KEY,VALUE形式存入到集合中的Activity,移除并结束
     *
     * @param key     [key]
     * @param isClose [是否结束Activity]
     */
    public void removeActivityMap(String key, boolean isClose) {
        // Returns without change for an unknown key or a key mapped to null.
        if (activityMap == null || activityMap.get(key) == null) {
            return;
        }
        Activity activity = activityMap.remove(key);
        if (isClose) {
            activity.finish();
        }
    }

    /**
     * 获取以KEY,VALUE形式存入到集合中的Activity
     *
     * @param key [key]
     * @return [activity]
     */
    public Activity getActivity(String key) {
        if (activityMap == null || activityMap.get(key) == null) {
            return null;
        }
        return activityMap.get(key);
    }

    /**
     * 退出到指定Activity(finish)
     */
    public void finishUtilActivity(String activityClass) {
        // activityClass must match Class.toString(), which is the word "class", a space and the
        // fully qualified name, not the simple name.
        if (activityStack != null) {
            int stackSize = activityStack.size();
            boolean isExist = false;
            // This first pass only confirms the target exists, so nothing is finished when it is
            // absent.
            for (int i = stackSize - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity != null) {
                    if (activityClass.equals(activity.getClass().toString())) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist)
                return;
            int winCount = 0;
            // Walks down from the top, finishing each activity up to and including the topmost
            // match and counting them in winCount; for stack [A, B, C, D] with target B, winCount
            // is 3 and D, C, B are finished.
            for (int i = stackSize - 1; i >= 0; i--) {
                winCount++;
                Activity activity = activityStack.get(i);
                if (activity != null) {
                    if (activityClass.equals(activity.getClass().toString())) {
                        activity.finish();
                        break;
                    }
                    activity.finish();
                }

            }
            // Deletes the top winCount entries by removing index stackSize - winCount repeatedly,
            // since each removal shifts the next one into it; in the example, index 1 is removed
            // three times, leaving [A].
            for (int i = 0; i < winCount; i++) {
                activityStack.remove(stackSize - winCount);
            }

        }
    }
}
