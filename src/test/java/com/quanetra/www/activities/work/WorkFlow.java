/*
 * Gathers the helpers the task-screen tests share, all running on Robolectric's main thread and
 * polling through AppTestSupport.waitUntil. logIn sets the device position and resets
 * TabConstant's static tab state before logging in. add puts records straight into the live
 * backend store. tapTaskInList opens the list, finds a row by subtask id and returns the intent it
 * starts, without launching it. Callers build the next activity from that intent themselves, then
 * use waitForStart, confirmSubmit and task to follow what happens next.
 */
package com.quanetra.www.activities.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.model.TaskModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the task screens' tests share: the way in from the task list, backend data, waits. */
final class WorkFlow {

    /** The shop 明达汽修 (workshop 3001) and a point about 200 km away (Hangzhou). */
    static final String[] AT_SHOP = {"31.2040", "121.5906"};
    static final String[] FAR_AWAY = {"30.2800", "120.1300"};

    private WorkFlow() {
    }

    /**
     * Publishes the position as the system properties location.latitude and location.longitude,
     * taking index 0 then index 1 of the array. The properties stay set for the rest of the JVM
     * until changed.
     */
    static void standAt(String[] latLon) {
        System.setProperty("location.latitude", latLon[0]);
        System.setProperty("location.longitude", latLon[1]);
    }

    /** Logs the sales user in, as the app does. */
    static void logIn() throws Exception {
        standAt(AT_SHOP);
        // These statics keep their values between tests in the same JVM, so they are reset before
        // every login. Tab 0 is the list's first tab.
        TabConstant.Default_Activiate_Tab = 0;
        TabConstant.isNeedRefresh = false;
        AppTestSupport.logIn("sales", "sales123");
    }

    /** Adds backend records (a task, a template) that the seed data lacks. */
    static void add(BackendServer server, String collection, String json) {
        // Parses the JSON and appends it to the named collection of the live store, so the app
        // sees it on its next request.
        server.getStore().list(collection).add(JSON.parseObject(json));
    }

    /**
     * Opens the task list (PlatformManageActivity), on the to-attack tab if asked, waits for the
     * task's row and taps it; returns the intent the list starts.
     */
    static Intent tapTaskInList(final long subTaskId, boolean toAttackTab) throws Exception {
        final PlatformManageActivity list = Robolectric.buildActivity(PlatformManageActivity.class).setup().get();
        if (toAttackTab) {
            list.findViewById(R.id.tab2).performClick();
        }
        final ListView rows = (ListView) list.findViewById(R.id.listView);
        // A one-element array, because the anonymous Callable can capture only final locals. It
        // holds the found row index and stays -1 until the row is found.
        final int[] at = {-1};
        AppTestSupport.waitUntil("task " + subTaskId + " in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null or empty while the list loads, so each poll
                // rescans from row 0. Each row is cast to TaskModel and matched by subtask id.
                for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                    if (((TaskModel) rows.getAdapter().getItem(i)).getSubTaskId() == subTaskId) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // The found index is passed as both position and id. The list's click handler starts the
        // task's screen, which the shadow records but does not launch.
        rows.performItemClick(null, at[0], at[0]);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Waits until the app starts a screen of the class (earlier starts are passed over). */
    static Intent waitForStart(final Activity activity, final Class<?> screen) throws Exception {
        final Intent[] next = {null};
        AppTestSupport.waitUntil(screen.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drains the shadow's queue of started intents on every poll. Intents for other
                // classes are taken off the queue and dropped, so later calls cannot see them.
                for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null;
                        i = shadowOf(activity).getNextStartedActivity()) {
                    if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                        next[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return next[0];
    }

    static void waitForToast(final String text) throws Exception {
        AppTestSupport.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Presses the positive button of SubmitTask's "确认提交任务吗？" dialog. */
    static void confirmSubmit() {
        // Relies on the confirmation being the latest dialog, and the cast fails if a
        // non-AlertDialog is latest.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The first view of the type in the tree (depth first), or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, so a matching root wins over its children. A view that
        // is not a ViewGroup ends the loop at once.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static JSONObject task(BackendServer server, long subTaskId) {
        // Reads the live backend record by subTaskId, so it reflects whatever the app has
        // submitted so far.
        return server.getStore().find("tasks", "subTaskId", subTaskId);
    }
}
