package com.quanetra.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetra.backend.BackendServer;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.LoginActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.dao.helper.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Joins a Robolectric test to the running app: the backend replacement on the port that
 * assets/system.properties names, a fresh copy of the app's process-wide state for each test, and
 * a wait that lets the app's AsyncTasks deliver to the main thread.
 */
public final class AppTestSupport {

    private static BackendServer server;

    private AppTestSupport() {
    }

    /** Starts the backend with its seed data (a fresh copy each call) and clears the app's caches. */
    public static BackendServer startBackend() throws Exception {
        stopBackend();
        server = new BackendServer(new File(".").getAbsoluteFile()).start(-1);
        resetStatics(ChevronApplication.class, "daoMaster", "daoSession", "daoMaster_scan", "daoSession_scan",
                "daoMasterScan", "daoSessionScan");
        resetStatics(DBHelper.class, "instance", "mContext");
        return server;
    }

    public static void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static void resetStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Logs in through LoginActivity as a user does; returns the intent of the screen it opens. */
    public static Intent logIn(String userName, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the version check's dialog is up first; typing before it ends would let its auto-login
        // log in a second time with the credentials the first log-in saved
        waitUntil("the version check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((EditText) login.findViewById(R.id.user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil("log-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the app's network calls run on other threads). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Fails when the first view of the screen's content starts under its title bar (the window's action bar). */
    public static void assertContentBelowTitleBar(BaseFragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] bar = new int[2];
        int[] content = new int[2];
        activity.getTitlebar().getLocationOnScreen(bar);
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).getLocationOnScreen(content);
        int barBottom = bar[1] + activity.getTitlebar().getHeight();
        assertTrue("content at " + content[1] + ", title bar ends at " + barBottom, content[1] >= barBottom);
    }

    /**
     * A finger dragging a PullToRefreshLayout (laid out as a 480x800 screen) by dy pixels, down
     * when positive, up when negative, and letting go, once an earlier pull's result has gone.
     */
    public static void pull(View layout, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        float y = 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y, 0));
        for (int i = 1; i <= 10; i++) {
            y += dy / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 240, y, 0));
    }

    /**
     * Waits for the list's first answer, checks that it is a full page (20 rows), pulls the list's
     * PullToRefreshLayout up from the last row to load more and waits for the answer to that.
     */
    public static void loadMoreAfterAFullPage(final ListView list, View refreshLayout) throws Exception {
        waitUntil("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        pull(refreshLayout, -300);
        waitUntil("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() != 20;
            }
        });
    }

    /** The texts that the activity's window shows, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
