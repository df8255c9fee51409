/*
 * Logs in as the sales user and opens the KPI display screen. The test checks that this month's
 * indicators load, that the second tab replaces them with a one-row period, and that back finishes
 * the screen. Every check goes through waitForRows, which blocks until the list holds the expected
 * number of rows and then returns the visible text for the assertions.
 */
package com.quanetra.www.activities.new0407;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0705.KPIDisplayMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The KPI report. Nothing in the tree starts KPIDisplayMainActivity, so the test starts it
 * directly after a log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KPIReportTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        AppTestSupport.logIn("sales", "sales123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /**
     * The list lives on the activity, so it is looked up once and reused for both tab states.
     */
    private static String waitForRows(final KPIDisplayMainActivity activity, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.common_lsit);
        AppTestSupport.waitUntil(count + " KPI rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts must match. The adapter count shows the data has arrived, and the
                // child count shows the rows are laid out, so that screenText includes them.
                return list.getAdapter().getCount() == count && list.getChildCount() == count;
            }
        });
        return AppTestSupport.screenText(activity);
    }

    @Test
    public void showsMyMonthlyKpisAndSwitchesPeriod() throws Exception {
        KPIDisplayMainActivity activity = Robolectric.buildActivity(KPIDisplayMainActivity.class).setup().get();

        // this month's two indicators; the visit rate 0.75 against a good value of 0.6 is 125.0 %
        String text = waitForRows(activity, 2);
        // The percentage is derived as 0.75 / 0.6 = 1.25, shown with one decimal as 125.0.
        assertTrue(text, text.contains("拜访完成率") && text.contains("销量达成") && text.contains("125.0"));

        activity.findViewById(R.id.tab2).performClick();
        text = waitForRows(activity, 1);
        // Requiring the monthly sales indicator to be gone proves the list was replaced, not
        // appended to. Together with the one-row wait, this separates the two periods.
        assertTrue(text, text.contains("本季度巡店完成比例") && !text.contains("销量达成"));

        activity.onBackPressed();
        // Back does not return to an earlier tab here; it ends the activity.
        assertTrue(activity.isFinishing());
    }
}
