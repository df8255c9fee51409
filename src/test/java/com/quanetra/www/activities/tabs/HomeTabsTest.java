/*
 * Checks the screen a sales user reaches after logging in against a local backend. The log-in
 * intent must target HomeNewTabActivity, which is then built with a "showQR" extra. The test
 * confirms that the QR dialog appears and that the unread badge is filled from the backend. It
 * also checks that the task fragment shown first keeps its header clear of the action bar and the
 * status bar.
 */
package com.quanetra.www.activities.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.HomeNewTabActivity;
import com.quanetra.www.widgets.dialog.QRcodedialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The home tab shell a non-mechanic lands on after log-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        // TabConstant.isNeedRefresh is static, so it is set before each test instead of relying on
        // whatever value it already holds.
        TabConstant.isNeedRefresh = false;
        // The device location is supplied through these system properties, set before any screen
        // is built.
        System.setProperty("location.latitude", "31.204");
        System.setProperty("location.longitude", "121.5906");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void salesLandsOnTabsWithUnreadBadgeAndQrCode() throws Exception {
        Intent home = AppTestSupport.logIn("sales", "sales123");
        assertEquals(HomeNewTabActivity.class.getName(), home.getComponent().getClassName());
        // The extra is added to the log-in intent before building and asks the home screen to show
        // the QR dialog.
        home.putExtra("showQR", true);
        HomeNewTabActivity activity = Robolectric.buildActivity(HomeNewTabActivity.class, home).setup().get();

        // the QR code dialog shows once; the badge shows the backend's unread count (two messages)
        boolean qr = false;
        // Every shown dialog is scanned; the flag turns true if any one of them is a QRcodedialog
        // that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            qr |= d instanceof QRcodedialog && d.isShowing();
        }
        assertTrue(qr);
        final TextView badge = (TextView) activity.findViewById(R.id.tv_msgbadge);
        // The badge stays hidden until the unread count arrives, so its visibility is polled
        // before its text is read; the seeded backend holds two unread messages.
        AppTestSupport.waitUntil("the unread count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.isShown();
            }
        });
        assertEquals("2", badge.getText().toString());

        // the task list is shown first; neither a window title nor the status bar lies over its own
        // header (To do / To attack)
        Fragment tasks = activity.getSupportFragmentManager()
                .findFragmentByTag(PlatformManageActivity.MyFragment.class.getName());
        assertTrue(tasks.isVisible());
        Rect header = new Rect();
        // getGlobalVisibleRect fills header with the header's on-screen bounds and returns false
        // when no part of it is visible.
        assertTrue(tasks.getView().findViewById(R.id.rgroup).getGlobalVisibleRect(header));
        ActionBar title = activity.getActionBar();
        assertTrue(title == null || !title.isShowing());
        Resources system = Resources.getSystem();
        // The platform status bar height is looked up by name in the system resources; a header
        // top at or below that height means the status bar does not cover the header.
        int statusBar = system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(header.top + " under the status bar", header.top >= statusBar);
    }
}
