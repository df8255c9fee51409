package com.quanetra.www.activities.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.MeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J23: the "Me" profile, the mechanic's home after log-in. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void mechanicSeesOwnProfileAndOpensTheScanner() throws Exception {
        Intent me = AppTestSupport.logIn("mechanic", "mech123");
        assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
        MeActivity activity = Robolectric.buildActivity(MeActivity.class, me).setup().get();

        // name and email come from the user row the log-in stored
        String text = AppTestSupport.screenText(activity);
        assertTrue(text, text.contains("李强") && text.contains("mechanic@example.com"));
        assertTrue(activity.findViewById(R.id.jslayout).isShown());
        assertFalse(activity.findViewById(R.id.msglayout).isShown());
        assertFalse(activity.findViewById(R.id.splayout).isShown());

        activity.findViewById(R.id.jshx).performClick();
        assertEquals(com.example.scan.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
