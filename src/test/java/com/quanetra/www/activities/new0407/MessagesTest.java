/*
 * Checks the message flow as the sales user. The message tab lists two messages and a badge
 * counting two unread. Opening one clears its dot at once but reports it read to the backend only
 * when the WebView reports full progress, after which the badge drops to one. A notice opened from
 * the "me" tab, with no id, shows a not-found page. The backend store is read directly through
 * server to see which messages it holds as read for the user.
 */
package com.quanetra.www.activities.new0407;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/** Messages, reached through the home screen's messages and "me" tabs after a log-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Kept from startBackend so the tests can inspect the backend store after the app's calls.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        System.setProperty("location.latitude", "31.204");
        System.setProperty("location.longitude", "121.5906");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    private JSONArray readBySales() {
        // Entry "1001" of the readMessages map holds the read list for the sales user.
        JSONArray read = server.getStore().map("readMessages").getJSONArray("1001");
        // A missing entry counts as nothing read. This means the result is empty both before the
        // backend has answered any status call and after one that marked nothing.
        return read == null ? new JSONArray() : read;
    }

    /** Logs in as sales and taps the home screen's tab. */
    private static ActivityController<HomeNewTabActivity> homeTab(int tab) throws Exception {
        Intent start = AppTestSupport.logIn("sales", "sales123");
        ActivityController<HomeNewTabActivity> home =
                Robolectric.buildActivity(HomeNewTabActivity.class, start).setup();
        home.get().findViewById(tab).performClick();
        // Runs the fragment switch started by the tab click before the caller looks for the tab's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The page the WebView was given, once the request for it has come back. */
    private static String loadedPage(MsgDetailActivity activity) throws Exception {
        // ShadowWebView records the last loadDataWithBaseURL call. A null record means the page
        // request has not come back yet.
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView1));
        AppTestSupport.waitUntil("the message page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getLastLoadDataWithBaseURL() != null;
            }
        });
        return web.getLastLoadDataWithBaseURL().data;
    }

    /** What the WebView reports when it has finished drawing the page. */
    private static void finishLoading(MsgDetailActivity activity) {
        WebView view = (WebView) activity.findViewById(R.id.webView1);
        // Calls the chrome client with progress 100, as the WebView does when a page has finished.
        // In these tests this is the step that makes the app send the read mark.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
    }

    @Test
    public void openingAMessageMarksItReadOnTheBackendAndTheBadge() throws Exception {
        ActivityController<HomeNewTabActivity> controller = homeTab(R.id.rb_tab_shopping_cart);
        HomeNewTabActivity home = controller.get();
        // The list is found inside the message fragment, looked up by the tag equal to its class
        // name.
        final ListView rows = (ListView) home.getSupportFragmentManager()
                .findFragmentByTag(MsgListActivity.MyFragment.class.getName()).getView().findViewById(R.id.listView);
        AppTestSupport.waitUntil("the message list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 2;
            }
        });
        String text = AppTestSupport.screenText(home);
        assertTrue(text, text.contains("五月促销") && text.contains("您有一个新的巡店任务"));
        final TextView badge = (TextView) home.findViewById(R.id.tv_msgbadge);
        AppTestSupport.waitUntil("the unread count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The badge must be visible and read exactly "2", matching the two unread messages
                // listed.
                return badge.isShown() && "2".equals(badge.getText().toString());
            }
        });

        // the personal message (second row) opens in the detail screen; its unread dot goes
        shadowOf(rows).performItemClick(1);
        Intent open = shadowOf(home).getNextStartedActivity();
        // The default of -1 makes a missing id fail.
        assertEquals(602L, open.getLongExtra("id", -1));
        // The row view is rebuilt from the adapter. GONE shows the tap hid the unread dot locally
        // before the backend knows anything.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.msgstatus).getVisibility());

        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        assertTrue(loadedPage(detail).contains("请于本周内完成明达汽修的巡店"));
        // The page has loaded but progress has not reached 100, so the backend still holds nothing
        // as read.
        assertTrue(readBySales().isEmpty());

        // when the WebView has finished the page the app tells the backend the message is read
        finishLoading(detail);
        AppTestSupport.waitUntil("the read mark", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return readBySales().contains(602L);
            }
        });

        // back on the home screen the badge counts one unread message
        controller.pause().resume();
        AppTestSupport.waitUntil("the lower unread count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(badge.getText().toString());
            }
        });
    }

    @Test
    public void noticeFromMeOpensWithoutAnIdAndShowsNotFound() throws Exception {
        HomeNewTabActivity me = homeTab(R.id.rb_tab_my).get();
        me.findViewById(R.id.notice).performClick();
        Intent open = shadowOf(me).getNextStartedActivity();

        // The intent from the notice entry carries no message id, so the detail screen gets the
        // backend's not-found page.
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        assertTrue(loadedPage(detail).contains("404：消息未找到"));
        finishLoading(detail);
        // the backend saw the call (answering it builds the user's read list) and marked nothing
        AppTestSupport.waitUntil("the status call", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This checks for the raw entry rather than calling readBySales, because
                // readBySales returns an empty list whether or not the call has arrived.
                return server.getStore().map("readMessages").getJSONArray("1001") != null;
            }
        });
        assertTrue(readBySales().isEmpty());
    }
}
