/*
 * Tracks open activities in two static structures: a stack ordered by addition, whose top is the
 * most recent activity, and a map keyed by caller-chosen names. The singleton returned by
 * getAppManager carries no state of its own, so every caller shares the same stack and map. Both
 * collections are created lazily on the first add. The finish methods call Activity.finish and
 * also drop the matching entries from the stack or map.
 */
package com.quanetra.www.manage;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class AppStackManager {

    private static AppStackManager instance;

    /**
     * Starts true and is set to false by every addActivity call; nothing in this class sets it
     * back.
     */
    public static boolean isExit = true;//用来判断是否退出该程序
    public static boolean chatMainExit = true;

    /**
     * 使用于<key,activity>形式的map
     **/
    public static Map<String, Activity> activityMap;
    /**
     * 使用Stack集合来存放activity，如果仅仅是使用finish，会不方便管理
     **/
    public static Stack<Activity> activityStack;

    private AppStackManager() {
    }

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
        isExit = false;//无论什么Activity启动,都将值改变为false
        if (activityStack != null) {
            //判断不添加已存在的Activity
            for (Activity activity1 : activityStack) {
                // Compares by reference, so adding the same activity twice keeps one entry at its
                // first position.
                if (activity1 == activity) {
                    return;
                }
            }
            activityStack.add(activity);
        } else {
            // The stack is created on the first add, so before that the getters return null and
            // the guarded finish methods do nothing.
            activityStack = new Stack<>();
            activityStack.add(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // Does nothing when the stack is null or empty. The finished activity is removed from
        // the stack here.
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        Activity activity = activityStack.pop();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                // Entries already finishing are skipped rather than finished again, and the whole
                // stack is cleared afterward, null entries included.
                if (activityStack.get(i) != null && !activityStack.get(i).isFinishing()) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }


    /**
     * 生成一个activity的map
     */
    public void addActivityMap(String activityName, Activity activity) {
        if (activityMap == null) {
            activityMap = new HashMap<>();
        }
        // A second put under the same name replaces the earlier activity without finishing it.
        activityMap.put(activityName, activity);
    }

    /**
     * 从map中释放单个Activity与资源
     */
    public void removeActivityMap(String activityName, boolean isFinish) {
        // Nothing happens for an unknown name or a name mapped to null; otherwise the entry is
        // removed, and it is finished only when isFinish is true.
        if (activityMap != null && activityMap.get(activityName) != null) {
            Activity activity = activityMap.remove(activityName);
            if (isFinish) {
                activity.finish();
            }
        }
    }

    /**
     * 获取map中的Activity
     */
    public Activity getActivity(String activityName) {
        if (activityMap != null && activityMap.get(activityName) != null) {
            return activityMap.get(activityName);
        } else {
            return null;
        }
    }


    /**
     * 遍历堆栈中的Activity，如果找到需要结束到的Activity，然后结束
     *
     * @param toentity
     */
    public void finishUtilActivity(String toentity) {
        // Matches against Class.toString, which has the form "class pkg.Name", so toentity must
        // include that prefix. For a stack A,B,C,D with target B, the scan from the top finds B
        // and the second pass finishes D, C and B with util reaching 3. Removing index 4-3=1 three
        // times then leaves only A.
        if (activityStack != null) {
            int size = activityStack.size();
            boolean have = false;
            for (int i = size - 1; i >= 0; i--) {
                Activity next = activityStack.get(i);
                if (next != null) {
                    if (toentity.equals(next.getClass().toString())) {
                        have = true;
                        break;
                    }
                }
            }
            // With no match, the stack is left untouched and nothing is finished.
            if (!have) {
                return;
            }
            int util = 0;
            for (int i = size - 1; i >= 0; i--) {
                // Counted before the null check, so null entries above the target are removed too.
                util++;
                Activity next = activityStack.get(i);
                if (next != null) {
                    if (toentity.equals(next.getClass().toString())) {
                        next.finish();
                        break;
                    } else {
                        next.finish();
                    }

                }
            }
            // 从栈顶移除已结束的 util 个Activity
            for (int i = 0; i < util; i++) {
                activityStack.remove(size - util);
            }
        }
    }

}
