/*
 * Pins the JVM default time zone to Asia/Shanghai before each test and restores it afterwards,
 * then checks CalendarUtils parsing and formatting, plus the time-string getters of O2oOrder and
 * ExecTrace. Every expected millisecond value and string depends on that UTC+8 zone.
 */
package com.quanetra.www.utils;

import static org.junit.Assert.assertEquals;

import com.quanetra.www.model.ExecTrace;
import com.quanetra.www.model.O2oOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/**
 * The sales-order query sends the picked days as local midnights; lists show server times in the
 * device's time zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarUtilsTest {

    private TimeZone saved;

    @Before
    public void shanghai() {
        // Saved so that the JVM-wide default changed on the next line does not leak into later
        // tests in the same run.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void pickedDaysBecomeLocalMidnights() throws Exception {
        // SalesOrderFrg builds "year-month-day" without padding
        assertEquals(1709568000000L, CalendarUtils.stringToLong("2024-3-5", "yyyy-MM-dd"));
        // Padded and unpadded day strings parse to the same instant.
        assertEquals(1709568000000L, CalendarUtils.stringToLong("2024-03-05", "yyyy-MM-dd"));
        // Consecutive picked days differ by exactly 86400000 ms, one day.
        assertEquals(86400000L, CalendarUtils.stringToLong("2024-3-6", "yyyy-MM-dd")
                - CalendarUtils.stringToLong("2024-3-5", "yyyy-MM-dd"));
    }

    @Test
    public void serverTimesShowInLocalTime() {
        assertEquals("2024.05.01", CalendarUtils.longToDatestring(1714492800000L, "yyyy.MM.dd"));
        // One second before the previous instant falls on the prior day, so the day boundary is
        // local midnight, not UTC midnight.
        assertEquals("2024-04-30", CalendarUtils.longToDatestring(1714492799000L, "yyyy-MM-dd"));

        O2oOrder order = new O2oOrder();
        // With no service time set the getter returns null, whereas ExecTrace below returns an
        // empty string.
        assertEquals(null, order.getServiceTimeStr());
        order.setServiceTime(1714521600000L);
        assertEquals("2024.05.01", order.getServiceTimeStr());

        ExecTrace visit = new ExecTrace();
        assertEquals("", visit.getCreationTime2());
        visit.setCreationTime(1714527000000L);
        // The visit time keeps hours and minutes, shown in local time.
        assertEquals("2024-05-01 09:30", visit.getCreationTime2());
    }
}
