/*
 * Checks that NumericWheelAdapter turns a wheel index into the text of the lowest value plus that
 * index, only inside the inclusive range, and that an optional format string pads both the item
 * text and the reported widest item.
 */
package com.example.scan.widgets.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The date wheels map an index to a value: year index 0 is the first year, day 5 shows "05". */
public class NumericWheelAdapterTest {

    @Test
    public void itemsRunFromMinToMaxInclusive() {
        NumericWheelAdapter years = new NumericWheelAdapter(1980, 2055);
        // 1980 to 2055 inclusive gives 2055 - 1980 + 1 = 76 items, so index 75 is the last and
        // index 76 falls outside.
        assertEquals(76, years.getItemsCount());
        assertEquals("1980", years.getItem(0));
        assertEquals("2024", years.getItem(44));
        assertEquals("2055", years.getItem(75));
        assertNull(years.getItem(76));
        assertNull(years.getItem(-1));
        assertEquals(4, years.getMaximumLength());
    }

    @Test
    public void formatPadsTheDays() {
        NumericWheelAdapter days = new NumericWheelAdapter(1, 28, "%02d");
        assertEquals(28, days.getItemsCount());
        assertEquals("01", days.getItem(0));
        assertEquals("28", days.getItem(27));
        // With "%02d" every day is two characters, 1 to 9 included, so the widest item is 2.
        assertEquals(2, days.getMaximumLength());
    }
}
