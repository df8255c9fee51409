/*
 * Tests the history screens that the home screen's "me" tab opens, using a fresh backend and a
 * real log-in through the login screen for each test. Each screen is reached by clicking its entry
 * on the "me" page and then building the activity from the intent that the click recorded. open()
 * checks which activity was started and builds it. loadedList() waits until the history list has
 * rows or shows its empty view. patrolDetailTab() follows the whole path from log-in down to one
 * fragment of the patrol's tabbed detail. The two paging tests first give patrol 8001 twenty-one
 * products, so the second page holds a single row.
 */
package com.quanetra.www.activities.new0407;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0407.fragments.MeXDTaskCompetitorDetailFragment;
import com.quanetra.www.activities.new0407.fragments.MeXDTaskInventoryDetailFragment;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.TaskProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** My SD / GD / XD task history, reached through the home screen's "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTaskHistoryTest {

    /**
     * A new server is started for each test; the paging tests change its store before any screen
     * asks for the products.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // startBackend also clears the app's cached DAO sessions and DBHelper, so each log-in
        // starts from empty process-wide state.
        server = AppTestSupport.startBackend();
        // Fixed latitude and longitude are set as system properties in setUp, before the log-in or
        // any screen is built.
        System.setProperty("location.latitude", "31.204");
        System.setProperty("location.longitude", "121.5906");
    }

    @After
    public void tearDown() {
        // Stops the server after each test; startBackend would also stop one left running.
        AppTestSupport.stopBackend();
    }

    /** Clicks the entry on the "Me" page and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int entryId, Class<T> expected) {
        // Under Robolectric a click does not launch the next screen; it only queues the intent,
        // and getNextStartedActivity removes that intent from the queue, so each intent can be
        // read only once.
        from.findViewById(entryId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a click that opens the wrong screen fail here, not later as
        // a ClassCastException.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static ListView loadedList(final Activity activity) throws Exception {
        AppTestSupport.waitUntil("the history list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.listView);
                // Either condition ends the wait: the GD history has no rows and only shows its
                // empty view, so waiting for rows alone would time out after 15 seconds.
                return list.getAdapter().getCount() > 0 || activity.findViewById(R.id.emptyView).isShown();
            }
        });
        // Each history screen is checked for its layout once its data has arrived.
        AppTestSupport.assertContentBelowTitleBar((BaseFragmentActivity) activity);
        return (ListView) activity.findViewById(R.id.listView);
    }

    /** Gives my patrol (8001) 21 products named "name 1" to "name 21" in the task's list named key. */
    private void patrolProducts(String key, String name) {
        JSONArray products = new JSONArray();
        // Twenty-one products: the first page fills its 20 rows and leaves exactly one for the
        // next page. Product i gets id "P"+i and quantity i.
        for (int i = 1; i <= 21; i++) {
            products.add(JSONObject.parseObject("{\"id\":\"P" + i + "\",\"name\":\"" + name + " " + i
                    + "\",\"salePrice\":\"45\",\"quantity\":\"" + i + "\"}"));
        }
        // Puts the list under the given key on the stored task whose subTaskId is 8001, the patrol
        // that the XD history lists.
        server.getStore().find("tasks", "subTaskId", 8001L).put(key, products);
    }

    /** Logs in, opens my patrol from the XD history of the "me" page and taps tab n of its detail; returns that page. */
    private static View patrolDetailTab(int n, Class<? extends Fragment> type) throws Exception {
        // The home screen is built from the intent that the login screen started, so it gets the
        // same extras as in the app.
        HomeNewTabActivity me = Robolectric.buildActivity(HomeNewTabActivity.class,
                AppTestSupport.logIn("sales", "sales123")).setup().get();
        me.findViewById(R.id.rb_tab_my).performClick();
        // Idling lets the switch to the "me" page finish before its entries are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MeXDHistoryActivity xd = open(me, R.id.xdtask, MeXDHistoryActivity.class);
        // Row 0 is the only patrol; performItemClick calls the list's item click listener.
        shadowOf(loadedList(xd)).performItemClick(0);
        MeXDHistoryDetailTabActivity detail = Robolectric.buildActivity(MeXDHistoryDetailTabActivity.class,
                shadowOf(xd).getNextStartedActivity()).setup().get();
        // The strip's first child holds the tab views, so child n is tab n counted from 0, and tab
        // 0 is the page of check steps.
        ViewGroup strip = (ViewGroup) detail.findViewById(R.id.tabs);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by type, so the result does not depend on its position in the
        // fragment manager's list.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Reached when the tab click did not add a fragment of the expected type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void pullingUpThePatrolsInventoryAppendsTheNextPage() throws Exception {
        patrolProducts("taskInventoryList", "库存产品");
        View page = patrolDetailTab(1, MeXDTaskInventoryDetailFragment.class);
        ListView products = (ListView) page.findViewById(R.id.listView);
        AppTestSupport.loadMoreAfterAFullPage(products, page.findViewById(R.id.refresh_view));
        // 20 + 1 = 21 rows after loading more, so the second page was appended to the first and
        // did not replace it.
        assertEquals(21, products.getAdapter().getCount());
        // Index 20 is the 21st row, which is the last seeded product.
        assertEquals("库存产品 21", ((TaskProduct) products.getAdapter().getItem(20)).getName());
    }

    @Test
    public void pullingUpThePatrolsCompetitorsAppendsTheNextPage() throws Exception {
        patrolProducts("taskCompetitiveProductList", "竞品");
        View page = patrolDetailTab(2, MeXDTaskCompetitorDetailFragment.class);
        ListView products = (ListView) page.findViewById(R.id.listView);
        AppTestSupport.loadMoreAfterAFullPage(products, page.findViewById(R.id.refresh_view));
        assertEquals(21, products.getAdapter().getCount());
        assertEquals("竞品 21", ((TaskProduct) products.getAdapter().getItem(20)).getName());
    }

    @Test
    public void historiesListMyTasksAndOpenTheirDetailsReadOnly() throws Exception {
        Intent start = AppTestSupport.logIn("sales", "sales123");
        HomeNewTabActivity me = Robolectric.buildActivity(HomeNewTabActivity.class, start).setup().get();
        me.findViewById(R.id.rb_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the "me" page takes the task list's place
        FragmentManager fm = me.getSupportFragmentManager();
        // Both fragments are looked up by their class-name tags: the "me" fragment is visible and
        // the task list's fragment is hidden, not removed.
        assertTrue(fm.findFragmentByTag(MeNewActivity.MyFragment.class.getName()).isVisible());
        assertTrue(fm.findFragmentByTag(PlatformManageActivity.MyFragment.class.getName()).isHidden());
        assertTrue(AppTestSupport.screenText(me).contains("张明"));

        // SD: both of my SD tasks; a row opens the task detail read-only
        MeSDHistoryActivity sd = open(me, R.id.sdtask, MeSDHistoryActivity.class);
        ListView sdList = loadedList(sd);
        assertTrue(AppTestSupport.screenText(sd).contains(sd.getString(R.string.sd_history)));
        assertEquals(2, sdList.getAdapter().getCount());
        shadowOf(sdList).performItemClick(0);
        Intent detail = shadowOf(sd).getNextStartedActivity();
        assertEquals(TaskDetailDisplayNewActivity.class.getName(), detail.getComponent().getClassName());
        // The default is true, so the assertion fails on a missing extra and passes only on an
        // explicit false.
        assertFalse(detail.getBooleanExtra("canEdit", true));
        // The task is passed as a Serializable extra, and the one on row 0 carries the SD type
        // code.
        assertEquals("TT_2_SD", ((TaskModel) detail.getSerializableExtra("taskMain")).getTmbTypeCode());

        // GD: I have none, the empty tip shows
        MeGDHistoryActivity gd = open(me, R.id.gdtask, MeGDHistoryActivity.class);
        // Here loadedList returns because the empty view is shown, not because rows arrived.
        loadedList(gd);
        assertTrue(gd.findViewById(R.id.emptyView).isShown());
        assertTrue(AppTestSupport.screenText(gd).contains(gd.getString(R.string.order_nodata_tip)));

        // XD: the patrol opens the tabbed detail whose first page shows the checked steps
        MeXDHistoryActivity xd = open(me, R.id.xdtask, MeXDHistoryActivity.class);
        ListView xdList = loadedList(xd);
        assertEquals(1, xdList.getAdapter().getCount());
        shadowOf(xdList).performItemClick(0);
        Intent tabs = shadowOf(xd).getNextStartedActivity();
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(8001L, tabs.getLongExtra("subTaskId", -1));
        final MeXDHistoryDetailTabActivity check =
                Robolectric.buildActivity(MeXDHistoryDetailTabActivity.class, tabs).setup().get();
        // The steps load after the detail screen is built, so the test polls for the first step's
        // text before reading the whole screen.
        AppTestSupport.waitUntil("the check steps", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.screenText(check).contains("门头照片");
            }
        });
        String text = AppTestSupport.screenText(check);
        // The screen text is passed as the failure message, so a failure shows everything that was
        // on screen.
        assertTrue(text, text.contains("门店巡店") && text.contains("门店形象") && text.contains("库存盘点"));
    }
}
