/*
 * Shared steps for the search-tab tests: log in with a fixed location, type into a search page and
 * submit it, catch the screen started next, and wait for a list to show a given number of rows.
 * workshopDetails builds the intent for a workshop's detail tabs. It does this by running the
 * app's own workshop search request and parser, so the tests never tap the workshop list.
 */
package com.quanetra.www.activities.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.HomeNewTabActivity;
import com.quanetra.www.activities.search.fragment.SearchFragment;
import com.quanetra.www.activities.tabs.SearchActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.utils.Tools;

import java.util.concurrent.Callable;

/** Shared steps of the search-tab job tests. */
final class SearchTestSupport {

    /**
     * No instances; only the static methods are used.
     */
    private SearchTestSupport() {
    }

    /** Logs in as the sales user (placed about 1 km from the first shop); returns the home screen's intent. */
    static Intent logInAsSales() throws Exception {
        // The location system properties are set before the log-in, so they are in place for every
        // screen started afterwards.
        System.setProperty("location.latitude", "31.2040");
        System.setProperty("location.longitude", "121.5800");
        return AppTestSupport.logIn("sales", "sales123");
    }

    /** Opens the home search tab, types into page position (0 workshops, 1 products) and taps search. */
    static void searchFromTab(HomeNewTabActivity home, int position, String text) {
        ((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(SearchActivity.MyFragment.class.getName());
        View page = null;
        for (Fragment f : ((SearchActivity.MyFragment) tab).getChildFragmentManager().getFragments()) {
            // The page is picked by its position argument. If no page matches, page stays null and
            // the next line throws NullPointerException.
            if (f instanceof SearchFragment && f.getArguments().getInt("position") == position) {
                page = f.getView();
            }
        }
        ((EditText) page.findViewById(R.id.name_tv)).setText(text);
        page.findViewById(R.id.btnLogin).performClick();
    }

    /** Waits for the screen the activity starts next and takes it. */
    static Intent waitForStart(final Activity from) throws Exception {
        AppTestSupport.waitUntil("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued. The intent is taken out only
                // once the wait has succeeded.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The intent the workshop list opens for a tapped row ("WorkShop" = the row's WorkShop), the row
     * found through the app's own search request and parser.
     */
    static Intent workshopDetails(Activity context, String name) throws Exception {
        // A one-element array lets the anonymous callback hand back the reply. null means no reply
        // yet, and a failure writes "" so that the wait still ends.
        final String[] reply = new String[1];
        Tools.requestWorkshopSearchAPI(context, new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String result, String code) {
                reply[0] = "";
            }
        }, null, name, null, null, null, null, null, "0,1,3", 0, 20, true);
        AppTestSupport.waitUntil("the workshop search", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // Takes the first parsed result. If the search finds nothing, get(0) throws
        // IndexOutOfBoundsException.
        WorkShop shop = Tools.parseSearchWorkshopResult(reply[0]).get(0);
        Intent intent = new Intent(context, WorkShopDetailsTabActicity.class);
        Bundle bundle = new Bundle();
        // The shop goes in as a Serializable under the key "WorkShop", the form the detail tabs
        // screen reads.
        bundle.putSerializable("WorkShop", shop);
        intent.putExtras(bundle);
        return intent;
    }

    /** Waits until the list shows rows (the adapter's count), then lays them out. */
    static void waitForRows(String what, final ListView list, final int count) throws Exception {
        AppTestSupport.waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is checked for null first, because it may be set only after the
                // reply arrives. isShown also requires the list to be visible.
                return list.getAdapter() != null && list.getAdapter().getCount() == count && list.isShown();
            }
        });
        // Lays out the rows so that callers can use getChildAt or performItemClick on them.
        shadowOf(list).populateItems();
    }
}
