/*
 * Runs WheelView under Robolectric to check how the selected index behaves when the adapter is
 * swapped for a shorter or longer one, and when a selection outside the wheel is asked for.
 */
package com.example.scan.widgets.datepicker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The date picker rebuilds the day wheel when the month changes, then reads indices back as
 * values (BaseActivity, SalesOrderFrg).
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void shorterMonthKeepsTheDayOnTheWheel() {
        WheelView day = new WheelView(RuntimeEnvironment.getApplication(), null);
        day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        day.setCurrentItem(30);
        assertEquals(30, day.getCurrentItem());

        day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
        // Index 30 does not exist on a 28-item wheel, so the selection is clamped to the last
        // index, 27.
        assertEquals(27, day.getCurrentItem());

        day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        // A longer adapter does not restore the earlier index; the clamped 27 stays.
        assertEquals(27, day.getCurrentItem());
    }

    @Test
    public void indexOutsideTheWheelIsIgnored() {
        WheelView month = new WheelView(RuntimeEnvironment.getApplication(), null);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setCurrentItem(4);
        // 12 is one past the last index of a 12-item wheel and -1 is below zero, so both calls
        // leave index 4 selected.
        month.setCurrentItem(12);
        month.setCurrentItem(-1);
        assertEquals(4, month.getCurrentItem());
    }
}
