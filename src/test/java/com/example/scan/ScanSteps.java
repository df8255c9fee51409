/*
 * Drives the scanner screens under Robolectric. Activities started by a click are not launched by
 * themselves: each helper reads the intent from getNextStartedActivity and builds the next screen
 * itself, or returns the intent for the caller to build. Dialogs are confirmed through
 * ShadowAlertDialog, and list rows, counts, toasts and finishing are polled with
 * AppTestSupport.waitUntil, for changes the screens make after the helper's own calls return.
 */
package com.example.scan;

import static com.quanetra.www.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.MeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * What the scanner tests do on the screens: reach the scanner home, scan with the camera or the
 * device, read a row's count, wait for a toast.
 */
final class ScanSteps {

    private ScanSteps() {
    }

    /** Logs in as the clerk (a mechanic with warehouse rights) and opens the scanner home from the Me screen. */
    static ActivityController<MainActivity> openHome() throws Exception {
        // setup takes the Me screen through to resumed and visible, with the intent from logIn.
        MeActivity me = Robolectric.buildActivity(MeActivity.class, AppTestSupport.logIn("clerk", "clerk123"))
                .setup().get();
        me.findViewById(R.id.jshx).performClick();
        // The controller is returned so callers can pause the home, as pressKey does.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(me).getNextStartedActivity()).setup();
    }

    /** Presses a digit key on the scanner home; the home pauses as the screen it opens comes to the front. */
    static Intent pressKey(ActivityController<MainActivity> home, int keyCode) {
        // onKeyUp is called directly, not dispatched; the result is whatever it started, or null
        // if it started nothing.
        home.get().onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        return started;
    }

    /** The scanner device's broadcast, with the extras BaseActivity reads. */
    static void deviceScan(String code, int barcodeType) {
        // Uses the platform default charset; the type is sent as a byte.
        byte[] bytes = code.getBytes();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("urovo.rcv.message")
                .putExtra("barocode", bytes).putExtra("length", bytes.length).putExtra("barcodeType", (byte) barcodeType));
    }

    /** Taps Cancel (left of the scan button) on a sheet screen and confirms. */
    static void cancelScans(Activity sheet) {
        ((ViewGroup) sheet.findViewById(R.id.btn2).getParent()).getChildAt(0).performClick();
        // Confirms with the positive button of the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the sheet's detail from its menu, expands the first SKU and taps its first code row;
     * returns the intent that the row starts.
     */
    static Intent tapFirstCodeRow(Activity sheet, Class<? extends Activity> detailClass) throws Exception {
        sheet.findViewById(R.id.tv_action).performClick();
        Activity detail = Robolectric.buildActivity(detailClass, shadowOf(sheet).getNextStartedActivity()).setup().get();
        final ExpandableListView groups = (ExpandableListView) detail.findViewById(R.id.listview1);
        // The first group row must exist before the click that expands it.
        waitForRows(groups, 1);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        waitForRows(groups, 2);
        // After expansion, flat position 1 is the first code row of that group.
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        // Returned without being built, so the caller picks the screen to run it in.
        return shadowOf(detail).getNextStartedActivity();
    }

    /** On a box-stack screen: waits for its codes, checks them, deletes the first one. */
    static void deleteFirstInnerCode(Activity box, String... codes) throws Exception {
        AbsListView rows = (AbsListView) box.findViewById(R.id.listview1);
        waitForRows(rows, codes.length);
        for (String code : codes) {
            // Each code must appear on screen with its label; the whole screen text is the failure
            // message.
            String shown = AppTestSupport.screenText(box);
            assertTrue(shown, shown.contains("条码: " + code));
        }
        // Deletes through the first row's col_value view, confirms, then waits for the toast and
        // for one row fewer.
        rows.getChildAt(0).findViewById(R.id.col_value).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Removed");
        waitForRows(rows, codes.length - 1);
    }

    static void waitForRows(final AbsListView rows, final int count) throws Exception {
        waitUntil(count + " rows", new Callable<Boolean>() {
            public Boolean call() {
                // Counts the list's attached child views.
                return rows.getChildCount() == count;
            }
        });
    }

    /** Taps the scan button (R.id.btn2); the camera screen answers with the code, as after reading one. */
    static void cameraScan(Activity sheet, String code) {
        sheet.findViewById(com.quanetra.www.R.id.btn2).performClick();
        Intent camera = shadowOf(sheet).getNextStartedActivity();
        // Checks that the scan button opened CaptureActivity before faking its answer.
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // Delivers RESULT_OK with the code under "barcode" to the sheet, as the camera screen
        // would.
        shadowOf(sheet).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("barcode", code));
    }

    /** Waits until the first row of the list shows the count in its count view. */
    static void waitForCount(Activity screen, int listId, final int countId, final String count) throws Exception {
        final AbsListView rows = (AbsListView) screen.findViewById(listId);
        waitUntil("the first row to count " + count, new Callable<Boolean>() {
            public Boolean call() {
                // Null while the list has no rows yet, which keeps the wait going.
                View v = rows.getChildAt(0);
                return v != null && count.equals(((TextView) v.findViewById(countId)).getText().toString());
            }
        });
    }

    static void waitForToast(final String text) throws Exception {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts; earlier ones do not match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void waitForFinish(final Activity screen) throws Exception {
        waitUntil("the screen to close", new Callable<Boolean>() {
            public Boolean call() {
                // True once the screen has called finish.
                return screen.isFinishing();
            }
        });
    }
}
