/*
 * Drives the workshop search end to end against a local backend, using a logged-in home screen
 * that each test builds fresh. A test types a keyword on the home search tab and waits for it to
 * start SearchWorkshopListActivity. It then builds that list screen from the captured intent and
 * works its title-bar search, sort, status and region menus, checking the rows the adapter holds.
 * One test instead queues AsyncTasks by hand, so the home screen can be destroyed between the
 * request and its parse. The teardown resets the shared AsyncTask executor and stops the backend.
 */
package com.quanetra.www.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.CommonSearchActivity;
import com.quanetra.www.activities.new0407.HomeNewTabActivity;
import com.quanetra.www.activities.new0407.SearchWorkshopListActivity;
import com.quanetra.www.model.WorkShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Search workshops from the home search tab, then refine the list. */
@RunWith(RobolectricTestRunner.class)
public class WorkshopSearchTest {

    private BackendServer server;
    private ActivityController<HomeNewTabActivity> homeController;
    private HomeNewTabActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        homeController = Robolectric.buildActivity(HomeNewTabActivity.class, SearchTestSupport.logInAsSales()).setup();
        home = homeController.get();
    }

    @After
    public void tearDown() {
        // The executor override is static, so it is reset here; otherwise the next test's
        // AsyncTasks would go into a leftover list and never run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppTestSupport.stopBackend();
    }

    @Test
    public void searchListsShopsWithDistanceThenKeywordFromSearchScreenAndOpensDetails() throws Exception {
        // The empty or matching keyword decides the outcome: matches start the list screen, while
        // a keyword with no match toasts and stays.
        SearchTestSupport.searchFromTab(home, 0, "明达");
        Intent listIntent = SearchTestSupport.waitForStart(home);
        assertEquals(SearchWorkshopListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("明达", listIntent.getStringExtra("keyword"));

        // the list locates the device, reloads with the keyword and shows the distance to the shop
        SearchWorkshopListActivity list = Robolectric.buildActivity(SearchWorkshopListActivity.class, listIntent)
                .setup().get();
        // Rows are read from the adapter, not from laid-out children, so the checks do not depend
        // on layout.
        final ListView rows = (ListView) list.findViewById(R.id.listView);
        SearchTestSupport.waitForRows("the located list", rows, 1);
        // The first load can finish before the location fix, so this waits until the first shop's
        // distance is below 1E17 before the screen text is read for "1.0km".
        AppTestSupport.waitUntil("the distance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((WorkShop) rows.getAdapter().getItem(0)).getRelativeDistance() < 1E17;
            }
        });
        AppTestSupport.assertContentBelowTitleBar(list);
        String text = AppTestSupport.screenText(list);
        assertTrue(text, text.contains("明达汽修"));
        assertTrue(text, text.contains("1.0km"));

        // the title bar's search icon asks CommonSearchActivity for a new keyword
        list.getTitlebar().findViewById(R.id.tv_save).performClick();
        // The list starts the keyword screen for a result, so the answer must come back through
        // receiveResult below.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CommonSearchActivity.class.getName(), ask.getComponent().getClassName());
        // Separately built activities are not linked by Robolectric, so the keyword screen is
        // built from the captured intent and its result is handed back by hand.
        CommonSearchActivity keyword = Robolectric.buildActivity(CommonSearchActivity.class, ask).setup().get();
        EditText box = (EditText) keyword.findViewById(R.id.search_view);
        box.setText("顺风");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(keyword.isFinishing());
        shadowOf(list).receiveResult(ask, shadowOf(keyword).getResultCode(), shadowOf(keyword).getResultIntent());
        AppTestSupport.waitUntil("the new keyword's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must be exactly 1, which shows the new keyword replaced the earlier
                // results instead of adding to them.
                return rows.getAdapter().getCount() == 1
                        && "顺风汽车养护".equals(((WorkShop) rows.getAdapter().getItem(0)).getWorkShopName());
            }
        });

        // a row opens the shop's details
        shadowOf(rows).performItemClick(0);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkShopDetailsTabActicity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the whole WorkShop object as a serializable extra, not just an
        // id.
        assertEquals("顺风汽车养护", ((WorkShop) details.getSerializableExtra("WorkShop")).getWorkShopName());
    }

    @Test
    public void statusFilterKeepsOnlyCooperatingShops() throws Exception {
        // Three shops are loaded before filtering; only one has status "3", so the filtered list
        // has one row.
        SearchWorkshopListActivity list = openCooperatingShops(3);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        assertEquals("3", ((WorkShop) rows.getAdapter().getItem(0)).getStatus());
    }

    @Test
    public void nearestFirstPutsTheClosestShopOnTop() throws Exception {
        // a shop where the user stands, listed after the seed shops
        server.getStore().list("workshops").add(JSON.parseObject(
                "{\"id\": 3004, \"workShopName\": \"近邻汽修\", \"status\": \"1\", \"longitude\": 121.58, \"latitude\": 31.204}"));
        // An empty keyword lists every shop: the three seed shops plus the one added above, four
        // in all.
        SearchTestSupport.searchFromTab(home, 0, "");
        SearchWorkshopListActivity list = Robolectric.buildActivity(SearchWorkshopListActivity.class,
                SearchTestSupport.waitForStart(home)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listView);
        SearchTestSupport.waitForRows("all shops", rows, 4);

        // sort menu, its only entry: nearest first
        list.findViewById(R.id.dimen3).performClick();
        // The sort menu opens as a popup window, so it is looked up through the application
        // shadow's latest popup, not the activity's views.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mblist);
        // A list in a popup has no row views until they are populated, and performItemClick needs
        // them.
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(0);
        AppTestSupport.waitUntil("the sorted list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Before sorting, the added shop comes last; after sorting, it must come first and
                // the seed shop that was first must be last, at index 3.
                return "近邻汽修".equals(((WorkShop) rows.getAdapter().getItem(0)).getWorkShopName())
                        && "快捷轮胎店".equals(((WorkShop) rows.getAdapter().getItem(3)).getWorkShopName());
            }
        });
    }

    @Test
    public void searchWithoutMatchToastsAndStays() throws Exception {
        SearchTestSupport.searchFromTab(home, 0, "不存在的店");
        AppTestSupport.waitUntil("the toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getString(R.string.search_has_no_workshop).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // No match starts no screen, and the home screen keeps running.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void regionPickKeepsTheChosenStatus() throws Exception {
        // 浦东新区 holds 明达汽修 (status 3) and, added here, a shop of status 1
        server.getStore().list("workshops").add(JSON.parseObject("{\"id\": 3004, \"workShopName\": \"浦东快修\", "
                + "\"status\": \"1\", \"provinceId\": 310000, \"cityId\": 310100, \"regionId\": 310115}"));
        // The shop added above makes four shops before the status filter.
        SearchWorkshopListActivity list = openCooperatingShops(4);
        ListView rows = (ListView) list.findViewById(R.id.listView);

        // region menu: 上海市 / 上海市 / 浦东新区, each level loaded when the one above is picked
        list.findViewById(R.id.dimen1).performClick();
        View regionMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] levels = {R.id.list1, R.id.list2, R.id.list3};
        // The waits expect 2, 1 and 2 rows at the three levels. Each level loads only after a row
        // is clicked in the level above, so the first row at each level leads to the next.
        int[] counts = {2, 1, 2};
        for (int i = 0; i < levels.length; i++) {
            ListView level = (ListView) regionMenu.findViewById(levels[i]);
            SearchTestSupport.waitForRows("region level " + (i + 1), level, counts[i]);
            shadowOf(level).performItemClick(0);
        }
        AppTestSupport.waitUntil("the region's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The region reload shows a loading dialog, so the reload is done once the latest
                // dialog is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        StringBuilder statuses = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            statuses.append(((WorkShop) rows.getAdapter().getItem(i)).getStatus());
        }
        // Joining the statuses of every row gives "3" only if the status-1 shop in the region was
        // left out, so the status filter survived the region pick.
        assertEquals("3", statuses.toString());
    }

    @Test
    public void leavingWhileTheWorkshopSearchParsesShowsNothing() throws Exception {
        // AsyncTasks wait in this queue until the test runs them
        final List<Runnable> tasks = new ArrayList<Runnable>();
        // Each AsyncTask's runnable is stored in the list instead of being run, so the test
        // decides when the background work happens.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        SearchTestSupport.searchFromTab(home, 0, "不存在的店");
        // This first run does the network request; its answer queues the parse task, which stays
        // in the list.
        runTasks(tasks);   // the request; its answer starts the parse task, which waits

        // The home screen is destroyed while the parse task waits, so its result arrives after the
        // screen is gone.
        homeController.pause().stop().destroy();
        runTasks(tasks);   // the parse task finishes for a screen already gone
        // The no-match toast must not appear once the screen has been destroyed.
        assertFalse(ShadowToast.showedToast(home.getString(R.string.search_has_no_workshop)));
    }

    /**
     * Opens the workshop list from the search tab, waits for all its shops, then keeps status "3"
     * only (the status menu's second entry) and waits for the one such shop.
     */
    private SearchWorkshopListActivity openCooperatingShops(int allShops) throws Exception {
        // The list screen is started with an empty keyword, so every shop is listed before the
        // filter.
        SearchTestSupport.searchFromTab(home, 0, "");
        SearchWorkshopListActivity list = Robolectric.buildActivity(SearchWorkshopListActivity.class,
                SearchTestSupport.waitForStart(home)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        SearchTestSupport.waitForRows("all shops", rows, allShops);
        list.findViewById(R.id.dimen2).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mblist);
        shadowOf(menu).populateItems();
        // The second entry of the status menu is the one that keeps status "3".
        shadowOf(menu).performItemClick(1);
        SearchTestSupport.waitForRows("the filtered list", rows, 1);
        return list;
    }

    /** Runs the queued AsyncTasks' background work, then delivers their results on the main looper. */
    private static void runTasks(List<Runnable> tasks) {
        // The list is copied and cleared before running, because a running task may queue a
        // follow-up task; that task waits for the next call instead of changing the list during
        // the loop.
        List<Runnable> queued = new ArrayList<Runnable>(tasks);
        tasks.clear();
        for (Runnable task : queued) {
            task.run();
        }
        // The background work ran on the test thread, so idling the main looper delivers the
        // results to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
