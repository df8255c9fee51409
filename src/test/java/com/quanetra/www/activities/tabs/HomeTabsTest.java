package com.quanetra.www.activities.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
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

/** J4: the home tab shell a non-mechanic lands on after log-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        TabConstant.isNeedRefresh = false;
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
        home.putExtra("showQR", true);
        HomeNewTabActivity activity = Robolectric.buildActivity(HomeNewTabActivity.class, home).setup().get();

        // the QR code dialog shows once; the badge shows the backend's unread count (two messages)
        boolean qr = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            qr |= d instanceof QRcodedialog && d.isShowing();
        }
        assertTrue(qr);
        final TextView badge = (TextView) activity.findViewById(R.id.tv_msgbadge);
        AppTestSupport.waitUntil("the unread count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.isShown();
            }
        });
        assertEquals("2", badge.getText().toString());

        // one indicator per TabConstant entry; the task list is shown first
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottom_tab_layout);
        assertEquals(TabConstant.classArray.length, bar.getChildCount());
        assertTrue(AppTestSupport.screenText(activity).contains(activity.getString(R.string.label_tab3)));
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment tasks = fm.findFragmentByTag(TabConstant.tagArray[0]);
        assertTrue(tasks instanceof PlatformManageActivity.MyFragment);

        // choosing the third tab shows "Me" and hides the task list
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = fm.findFragmentByTag(TabConstant.tagArray[2]);
        assertTrue(me instanceof MeActivity.MyFragment);
        assertTrue(me.isVisible());
        assertTrue(tasks.isHidden());
    }
}
