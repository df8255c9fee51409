/*
 * Tests the tabbed details screen of a workshop. It is opened from
 * SearchTestSupport.workshopDetails after logging in as the sales user, using a fresh backend for
 * each test. setUp builds the screen for the cooperating shop. Each test then taps a tab, waits
 * for that tab's fragment to fill its list from the backend, and checks the screen text, the
 * intents the screen starts, and what the backend's store holds after a save or an order. page()
 * finds a tab's fragment by type, and openTab() taps a tab and drains the main looper.
 * addVerification() adds records to the store, so the two paging tests have twenty-one months or
 * records to page through.
 */
package com.quanetra.www.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.MeXDHistoryDetailTabActivity;
import com.quanetra.www.activities.new0407.ReplenishmentOrderActivity;
import com.quanetra.www.activities.new0407.WorkshopOrderDetailActivity;
import com.quanetra.www.activities.new0407.WorkshopVerifyDetailActivity;
import com.quanetra.www.activities.new0407.fragments.MaintenanceCardOrderDetailFrg;
import com.quanetra.www.activities.new0407.fragments.O2oOrderDetailFrg;
import com.quanetra.www.activities.new0407.fragments.VisitHistoryFragment;
import com.quanetra.www.activities.new0407.fragments.WorkshopOrderStatisticFragment;
import com.quanetra.www.activities.new0407.fragments.WorkshopVerifyStatisticFragment;
import com.quanetra.www.activities.search.fragment.InventoryFrg;
import com.quanetra.www.activities.search.fragment.WorkShopDetailsFrg;
import com.quanetra.www.activities.taskcreate.TaskCreateFragmentActivity;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.VerifyMonthDetail;
import com.quanetra.www.model.VerifyMonthItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.concurrent.Callable;

/** The tabs of a cooperating workshop (status "3"), opened from the workshop list; the profile also for status "1". */
@RunWith(RobolectricTestRunner.class)
public class WorkshopDetailsTest {

    /**
     * Started anew for each test; tests read its store to see what the app sent, and add records
     * to it before opening the screens that load them.
     */
    private BackendServer server;
    /**
     * The details screen of the cooperating shop, built in setUp; the test of the shop that is not
     * cooperating builds a second screen from this one.
     */
    private WorkShopDetailsTabActicity details;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        // The log-in happens before the details screen is built.
        SearchTestSupport.logInAsSales();
        // workshopDetails needs an activity to build its intent from; a bare Activity serves here.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        details = Robolectric.buildActivity(WorkShopDetailsTabActicity.class,
                SearchTestSupport.workshopDetails(any, "明达汽修")).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /**
     * Returns null when no fragment of that type has been added; callers call getView on the
     * result straight away, so a missing page fails with a NullPointerException.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps tab n of the strip. */
    private void openTab(int n) {
        // Tab n is counted from 0, following the order of the tests: 0 profile, 1 visit history, 2
        // orders, 3 inventory, 4 verification months.
        ViewGroup strip = (ViewGroup) details.findViewById(R.id.tabs);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(n).performClick();
        // Idling runs the tab change and any work it posts before the caller looks for the page's
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(final String text) throws Exception {
        AppTestSupport.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares only the most recent toast, so a matching toast followed by a different
                // one does not end the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A verification of 1 litre by the mechanic at this shop (3001), made at the time given. */
    private void addVerification(String creationTime, String mechanic) {
        // Appends to the store's verifications list; workshopId 3001 ties the record to this shop,
        // and each record counts one litre, both verified and scanned.
        server.getStore().list("verifications").add(JSONObject.parseObject("{\"workshopId\":3001,\"mechanicId\":\"MEC-9\","
                + "\"mechanicName\":\"" + mechanic + "\",\"employeeType\":\"Mechanic\",\"capacity\":1,"
                + "\"verifiedCapacity\":1,\"scannedCapacity\":1,\"creationTime\":\"" + creationTime + "\"}"));
    }

    @Test
    public void profileShowsShopAndMechanicsAndSaveReachesBackend() throws Exception {
        // The profile is page 0, created together with the activity, so no tab tap is needed.
        View profile = page(WorkShopDetailsFrg.class).getView();
        ListView mechanics = (ListView) profile.findViewById(R.id.common_lsit);
        // Waits for the shop's two seeded mechanics.
        SearchTestSupport.waitForRows("the mechanics", mechanics, 2);
        String text = AppTestSupport.screenText(details);
        assertTrue(text, text.contains("上海市浦东新区张江路100号"));
        // The province-city-district line shows for the cooperating shop; the non-cooperating
        // shop's test asserts that the matching line is absent there.
        assertTrue(text, text.contains("上海市-上海市-浦东新区"));
        assertTrue(text, text.contains("赵师傅") && text.contains("李强"));
        assertTrue(text, text.contains(details.getString(R.string.owner)));

        // page 0's save (tv_save; the screen keeps it hidden there, pressed here as the activity wires it)
        // sends the profile as shown to workShopServiceImpl.update
        details.findViewById(R.id.tv_save).performClick();
        waitForToast(details.getString(R.string.modify_success));
        // The first stored workshop is this shop; a set updateTime shows that the save reached the
        // backend.
        JSONObject held = (JSONObject) server.getStore().list("workshops").get(0);
        assertNotNull(held.get("updateTime"));
        assertEquals("明达汽修", held.getString("workShopName"));
        assertEquals("上海市浦东新区张江路100号", held.getString("workShopAddress"));
    }

    @Test
    public void profileOfAShopNotCooperatingShowsNameAddressAndMechanics() throws Exception {
        // The existing details screen serves as the activity to start from.
        WorkShopDetailsTabActicity other = Robolectric.buildActivity(WorkShopDetailsTabActicity.class,
                SearchTestSupport.workshopDetails(details, "顺风汽车养护")).setup().get();
        // The main looper is idled only once before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String text = AppTestSupport.screenText(other);
        assertTrue(text, text.contains("顺风汽车养护") && text.contains("上海市徐汇区漕溪路200号"));
        assertFalse(text, text.contains("上海市-上海市-徐汇区"));
        assertTrue(other.findViewById(R.id.common_lsit).isShown());
        // its scale is chosen from a list
        other.findViewById(R.id.scale_tv).performClick();
        AlertDialog scales = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(scales);
        // Tapping the scale opens a picker dialog, and the test checks that dialog's title.
        assertEquals(other.getString(R.string.work_count_select_dialog), shadowOf(scales).getTitle().toString());
    }

    @Test
    public void visitHistoryOpensPatrolDetailAndStartsAPatrol() throws Exception {
        openTab(1);
        TextView action = (TextView) details.findViewById(R.id.tv_save);
        // Opening tab 1 relabels the title-bar action as the "go to shop" action and shows it.
        assertEquals(details.getString(R.string.goview_shop), action.getText().toString());
        assertTrue(action.isShown());
        ListView tasks = (ListView) page(VisitHistoryFragment.class).getView().findViewById(R.id.listView);
        // The backend is seeded with three tasks for this shop.
        SearchTestSupport.waitForRows("the shop's tasks", tasks, 3);
        assertTrue(AppTestSupport.screenText(details).contains("门店巡店"));

        // the patrol (XD) row opens its detail tabs
        shadowOf(tasks).performItemClick(0);
        Intent xd = shadowOf(details).getNextStartedActivity();
        assertEquals(MeXDHistoryDetailTabActivity.class.getName(), xd.getComponent().getClassName());
        // The patrol row starts the detail with a type extra of 1; the default of 0 makes a
        // missing extra fail.
        assertEquals(1, xd.getIntExtra("type", 0));
        assertEquals("门店巡店", xd.getStringExtra("taskName"));

        // "Go patrol" fetches the patrol template and opens task creation with it
        action.performClick();
        // The template is fetched in the background, so the test peeks, which leaves the queue
        // unchanged, until an intent appears and only then takes it.
        AppTestSupport.waitUntil("task creation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(details).peekNextStartedActivity() != null;
            }
        });
        Intent create = shadowOf(details).getNextStartedActivity();
        assertEquals(TaskCreateFragmentActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("TT_2_XD", ((TaskMb) create.getSerializableExtra("taskMb")).getTmbTypeCode());

        // the patrol created there shows after a pull down
        server.getStore().list("tasks").add(JSONObject.parseObject("{\"taskMainId\":7201,\"subTaskId\":8201,"
                + "\"tmbTypeCode\":\"TT_2_XD\",\"taskName\":\"新建巡店\",\"priority\":1,\"taskStatus\":\"1\","
                + "\"taskFinishTime\":1893427200000,\"workShopId\":3001,\"taskCreateUser\":\"1001\",\"executorId\":1001}"));
        // A positive dy drags down, which refreshes the list.
        AppTestSupport.pull(page(VisitHistoryFragment.class).getView().findViewById(R.id.refresh_view), 300);
        // Four rows: the three seeded tasks plus the new one.
        SearchTestSupport.waitForRows("the new patrol", tasks, 4);
        assertTrue(AppTestSupport.screenText(details).contains("新建巡店"));
    }

    @Test
    public void ordersLoadOnFirstViewAndPurchaseOrderShowsLitres() throws Exception {
        openTab(2);
        ListView orders = (ListView) page(WorkshopOrderStatisticFragment.class).getView().findViewById(R.id.listView);
        // Waits for the three seeded orders, which arrive after the tab is first shown.
        SearchTestSupport.waitForRows("the orders", orders, 3);
        assertTrue(AppTestSupport.screenText(details).contains("PO20240001"));

        shadowOf(orders).performItemClick(1);
        Intent open = shadowOf(details).getNextStartedActivity();
        // Row 1 is the purchase order, which is sent with order type "A".
        assertEquals("A", open.getStringExtra("order_type"));
        final WorkshopOrderDetailActivity order = Robolectric.buildActivity(WorkshopOrderDetailActivity.class, open)
                .setup().get();
        // 10 x 4L + 12 x 1L
        AppTestSupport.waitUntil("the purchase order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.screenText(order).contains("52L");
            }
        });
        String text = AppTestSupport.screenText(order);
        // The text is passed as the failure message, so a failure shows the whole order screen.
        assertTrue(text, text.contains("PO20240001") && text.contains("已发货"));
    }

    @Test
    public void orderDetailFollowsTheOrderType() throws Exception {
        openTab(2);
        ListView orders = (ListView) page(WorkshopOrderStatisticFragment.class).getView().findViewById(R.id.listView);
        SearchTestSupport.waitForRows("the orders", orders, 3);
        // row 0 is an O2O order (DA_DDBX), row 2 a maintenance-card order (DA_DD)
        shadowOf(orders).performItemClick(0);
        final WorkshopOrderDetailActivity o2o = Robolectric.buildActivity(WorkshopOrderDetailActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The detail screen picks its fragment by the order's type; the O2O row gives an
        // O2oOrderDetailFrg.
        assertTrue(o2o.getSupportFragmentManager().getFragments().get(0) instanceof O2oOrderDetailFrg);
        AppTestSupport.waitUntil("the O2O order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.screenText(o2o).contains("沪A12345");
            }
        });
        shadowOf(orders).performItemClick(2);
        final WorkshopOrderDetailActivity card = Robolectric.buildActivity(WorkshopOrderDetailActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The maintenance-card row gives a MaintenanceCardOrderDetailFrg instead.
        assertTrue(card.getSupportFragmentManager().getFragments().get(0) instanceof MaintenanceCardOrderDetailFrg);
        AppTestSupport.waitUntil("the card order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // cnt1 is filled in after the order loads, so the test polls until it reads 3.
                return "3".equals(((TextView) card.findViewById(R.id.cnt1)).getText().toString());
            }
        });
    }

    @Test
    public void inventoryLeadsToReplenishmentOrderHeldByBackend() throws Exception {
        openTab(3);
        View inventory = page(InventoryFrg.class).getView();
        // Waits for the three seeded stock rows.
        SearchTestSupport.waitForRows("the stock", (ListView) inventory.findViewById(R.id.common_lsit), 3);
        assertTrue(AppTestSupport.screenText(details).contains("全合成机油 5W-40 4L"));

        inventory.findViewById(R.id.gosupply).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ReplenishmentOrderActivity.class.getName(), open.getComponent().getClassName());
        final ReplenishmentOrderActivity order = Robolectric.buildActivity(ReplenishmentOrderActivity.class, open)
                .setup().get();
        ListView rows = (ListView) order.findViewById(R.id.common_lsit);
        SearchTestSupport.waitForRows("the editable stock", rows, 3);
        // two more of the first product
        View plus = rows.getChildAt(0).findViewById(R.id.increase2_tv);
        plus.performClick();
        plus.performClick();

        // Saving opens a dialog that asks for the contact details.
        order.getTitlebar().findViewById(R.id.tv_save).performClick();
        AlertDialog contact = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Pressing OK with empty fields shows the "input contact" toast and leaves the dialog
        // open.
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(order.getString(R.string.input_contact_people), ShadowToast.getTextOfLatestToast());
        assertTrue(contact.isShowing());
        ((EditText) contact.findViewById(R.id.edit1)).setText("赵师傅");
        ((EditText) contact.findViewById(R.id.edit2)).setText("13900000001");
        ((EditText) contact.findViewById(R.id.edit3)).setText("张江路100号");
        // The second press, with all three fields filled, sends the order.
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(order.getString(R.string.oncreate_success));
        assertTrue(order.isFinishing());

        JSONArray held = server.getStore().list("potentialOrders");
        // Exactly one order is held by the backend, so the first, refused press sent nothing.
        assertEquals(1, held.size());
        JSONObject sent = held.getJSONObject(0);
        assertEquals("赵师傅", sent.getString("person"));
        // Two presses give 2 in the sent item and in the store's first inventory record.
        assertEquals("2", sent.getJSONArray("items").getJSONObject(0).getString("replenishQuantity"));
        assertEquals("2", ((JSONObject) server.getStore().list("inventory").get(0)).getString("replenishQuantity"));
    }

    @Test
    public void verificationMonthsOpenTheMonthsRecords() throws Exception {
        openTab(4);
        ListView months = (ListView) page(WorkshopVerifyStatisticFragment.class).getView().findViewById(R.id.listView);
        // The seed holds two months of verifications for this shop.
        SearchTestSupport.waitForRows("the months", months, 2);
        String text = AppTestSupport.screenText(details);
        assertTrue(text, text.contains("2024-05") && text.contains("20"));

        shadowOf(months).performItemClick(1);
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(WorkshopVerifyDetailActivity.class.getName(), open.getComponent().getClassName());
        final WorkshopVerifyDetailActivity month = Robolectric.buildActivity(WorkshopVerifyDetailActivity.class, open)
                .setup().get();
        SearchTestSupport.waitForRows("the month's records", (ListView) month.findViewById(R.id.listView), 2);
        text = AppTestSupport.screenText(month);
        // The month's two seeded records show as sentences naming the mechanic and the litres.
        assertTrue(text, text.contains("李强核销了4升机油") && text.contains("赵师傅核销了16升机油"));
        assertFalse(text, text.contains("8升"));
    }

    @Test
    public void pullingUpTheVerificationMonthsAppendsTheNextPage() throws Exception {
        // 19 months before the seed's 2024-04 and 2024-05: 21 months, the last 2022-09
        for (int i = 1; i <= 19; i++) {
            // For i = 1 this gives "2024-03-01 10:00", and for i = 19 it gives "2022-09-01 10:00",
            // because YearMonth prints as year-month.
            addVerification(YearMonth.of(2024, 4).minusMonths(i) + "-01 10:00", "李强");
        }
        openTab(4);
        View page = page(WorkshopVerifyStatisticFragment.class).getView();
        ListView months = (ListView) page.findViewById(R.id.listView);
        // Twenty-one months make a full first page and one extra row, which is the oldest month,
        // 2022-09.
        AppTestSupport.loadMoreAfterAFullPage(months, page.findViewById(R.id.refresh_view));
        assertEquals(21, months.getAdapter().getCount());
        assertEquals("2022-09", ((VerifyMonthItem) months.getAdapter().getItem(20)).getReportDate());
    }

    @Test
    public void pullingUpAMonthsVerificationsAppendsTheNextPage() throws Exception {
        // 19 more in 2024-05 after the seed's two: 21 records, the last by 技师21
        for (int i = 3; i <= 21; i++) {
            // For i = 3 the date is "2024-05-10 10:00" and for i = 21 it is "2024-05-28 10:00";
            // %02d pads the day to two digits.
            addVerification(String.format("2024-05-%02d 10:00", i + 7), "技师" + i);
        }
        openTab(4);
        ListView months = (ListView) page(WorkshopVerifyStatisticFragment.class).getView().findViewById(R.id.listView);
        SearchTestSupport.waitForRows("the months", months, 2);
        // Row 1 opens the month that received the 19 added records: 2 + 19 = 21 records, one more
        // than a full page.
        shadowOf(months).performItemClick(1);
        WorkshopVerifyDetailActivity month = Robolectric.buildActivity(WorkshopVerifyDetailActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ListView records = (ListView) month.findViewById(R.id.listView);
        AppTestSupport.loadMoreAfterAFullPage(records, month.findViewById(R.id.refresh_view));
        assertEquals(21, records.getAdapter().getCount());
        // Index 20 is the 21st record, the one added last.
        assertEquals("技师21", ((VerifyMonthDetail) records.getAdapter().getItem(20)).getMechanicName());
    }
}
