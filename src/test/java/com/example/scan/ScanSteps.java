package com.example.scan;

import static com.quanetra.www.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the scanner tests do on the screens: scan with the camera, read a row's count, wait for a toast. */
final class ScanSteps {

    private ScanSteps() {
    }

    /** Taps the scan button (R.id.btn2); the camera screen answers with the code, as after reading one. */
    static void cameraScan(Activity sheet, String code) {
        sheet.findViewById(com.quanetra.www.R.id.btn2).performClick();
        Intent camera = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(sheet).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("barcode", code));
    }

    /** Waits until the first row of the list shows the count in its count view. */
    static void waitForCount(Activity screen, int listId, final int countId, final String count) throws Exception {
        final AbsListView rows = (AbsListView) screen.findViewById(listId);
        waitUntil("the first row to count " + count, new Callable<Boolean>() {
            public Boolean call() {
                View v = rows.getChildAt(0);
                return v != null && count.equals(((TextView) v.findViewById(countId)).getText().toString());
            }
        });
    }

    static void waitForToast(final String text) throws Exception {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void waitForFinish(final Activity screen) throws Exception {
        waitUntil("the screen to close", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }
}
