/*
 * Runs a product search from the home screen's search tab as the sales user and checks the
 * resulting list. setUp opens the product list the search starts and waits for its two rows,
 * storing the screen and its list in fields. The tests then either open a product's details or
 * narrow the list with the oil type popup. SearchTestSupport provides the shared log-in, search
 * and wait steps.
 */
package com.quanetra.www.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.HomeNewTabActivity;
import com.quanetra.www.activities.new0407.SearchProductListActivity;
import com.quanetra.www.model.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Search products from the home search tab, narrow the list, open a product. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    /**
     * Set anew in setUp for every test. Both tests use them only after the two rows have loaded.
     */
    private SearchProductListActivity list;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        HomeNewTabActivity home = Robolectric.buildActivity(HomeNewTabActivity.class, SearchTestSupport.logInAsSales())
                .setup().get();
        // Position 1 is the products page of the search tab.
        SearchTestSupport.searchFromTab(home, 1, "合成");
        Intent open = SearchTestSupport.waitForStart(home);
        // Confirms the search started the product list screen before building it from the intent.
        assertEquals(SearchProductListActivity.class.getName(), open.getComponent().getClassName());
        list = Robolectric.buildActivity(SearchProductListActivity.class, open).setup().get();
        rows = (ListView) list.findViewById(R.id.listView);
        SearchTestSupport.waitForRows("the found products", rows, 2);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void productRowOpensDetailsWithCompetitors() throws Exception {
        assertTrue(AppTestSupport.screenText(list).contains("半合成机油 10W-40 4L"));
        shadowOf(rows).performItemClick(0);
        // The detail screen is built from the intent the row click queued on the list screen.
        final ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The competitor products load after the detail screen starts, so the test waits for one
        // of them before reading the rest.
        AppTestSupport.waitUntil("the competitors", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.screenText(info).contains("竞品全合成 5W-40 4L");
            }
        });
        String text = AppTestSupport.screenText(info);
        assertTrue(text, text.contains("全合成机油 5W-40 4L") && text.contains("全合成") && text.contains("4L"));
    }

    @Test
    public void oilTypeFilterNarrowsTheList() throws Exception {
        list.findViewById(R.id.dimen1).performClick();
        AppTestSupport.waitUntil("the oil types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The oil type menu is shown in a popup window, which appears only after the click
                // is handled.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mblist);
        // The popup's list has no child views until populateItems lays them out, and
        // performItemClick needs them.
        shadowOf(menu).populateItems();
        // entry 0 is "all"; entry 2 is 半合成 (BHC)
        shadowOf(menu).performItemClick(2);
        SearchTestSupport.waitForRows("the narrowed list", rows, 1);
        // The single row left is the product of the chosen category.
        assertEquals("BHC", ((Product) rows.getAdapter().getItem(0)).getCategory());
    }
}
