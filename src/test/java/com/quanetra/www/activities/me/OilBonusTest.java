/*
 * Checks that the oil bonus screen lists two rows of litre totals for the logged-in mechanic:
 * scanned litres and verified litres. setUp starts the test backend and logs in before every test,
 * and tearDown stops the backend. Each run therefore reads the same backend data. The test starts
 * the activity directly, then waits for the list's second row to be filled before it reads any
 * row.
 */
package com.quanetra.www.activities.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.scan.OilBonusActivity;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The mechanic's oil bonus statistics. Only com.example.scan.MenuConstant names
 * OilBonusActivity and nothing reads that menu, so the test starts the screen directly after the
 * mechanic's log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OilBonusTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        AppTestSupport.logIn("mechanic", "mech123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void showsScannedAndVerifiedLitresOfTheLoggedInMechanic() throws Exception {
        OilBonusActivity activity = Robolectric.buildActivity(OilBonusActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview1);
        // The wait needs both rows and a non-empty value in row 1. Rows can be laid out before the
        // totals arrive, and reading them then would compare against blank text.
        AppTestSupport.waitUntil("the totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2
                        && ((TextView) list.getChildAt(1).findViewById(R.id.col_value)).getText().length() > 0;
            }
        });
        // the backend holds two verifications of MEC-1002: 12 + 4 scanned, 8 + 0 verified
        assertEquals(activity.getString(R.string.oilbonus_label_col5), value(list.getChildAt(0), R.id.col_title));
        // Row 0 sums the scanned litres, 12 + 4 = 16. Row 1 sums the verified litres, 8 + 0 = 8.
        assertEquals("16", value(list.getChildAt(0), R.id.col_value));
        assertEquals(activity.getString(R.string.oilbonus_label_col6), value(list.getChildAt(1), R.id.col_title));
        assertEquals("8", value(list.getChildAt(1), R.id.col_value));
        // The menu2 string must appear somewhere in the screen's text.
        assertTrue(AppTestSupport.screenText(activity).contains(activity.getString(R.string.menu2)));
    }

    /**
     * Returns the text of the view with the given id inside one list row. It throws
     * ClassCastException if that view is not a TextView.
     */
    private static String value(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
