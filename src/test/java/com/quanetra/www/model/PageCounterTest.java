package com.quanetra.www.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The paged lists (tasks, workshops, products, stock sheets) ask for pages of 20 until a short page. */
public class PageCounterTest {

    @Test
    public void fullPagesAdvanceAndAShortPageEndsTheList() {
        PageCounter counter = new PageCounter();
        counter.detectReachMost(20);
        assertFalse(counter.isUtmost());
        assertEquals(1, counter.getCurrentPageIndex());
        assertEquals(20, counter.getStart());

        counter.detectReachMost(7);
        assertTrue(counter.isUtmost());

        counter.reset();
        assertFalse(counter.isUtmost());
        assertEquals(0, counter.getStart());
    }
}
