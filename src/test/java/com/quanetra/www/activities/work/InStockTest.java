/*
 * Drives the shop goods-receipt flow against a local backend. The test opens task 8005 from the
 * task list and follows its start button into the receipt screen. It enters the received
 * quantities, confirms, and then reads the backend's records to check what was stored. Each test
 * starts a fresh backend and logs in, and stops the backend afterwards.
 */
package com.quanetra.www.activities.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.PlatformManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Confirming the products a shop received (WorkshopInStockProductsActivity). */
@RunWith(RobolectricTestRunner.class)
public class InStockTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        WorkFlow.logIn();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void receivedQuantitiesAreConfirmedAndStocked() throws Exception {
        // WorkFlow.tapTaskInList returns the intent the task list would send for this task. The
        // details load asynchronously, so the test waits for the receipt text before it taps
        // start.
        final TaskDetailDisplayNewActivity detail = Robolectric
                .buildActivity(TaskDetailDisplayNewActivity.class, WorkFlow.tapTaskInList(8005L, false)).setup().get();
        AppTestSupport.waitUntil("the task details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.screenText(detail).contains("确认到货");
            }
        });
        detail.findViewById(R.id.start_btn).performClick();
        Intent toConfirm = shadowOf(detail).getNextStartedActivity();
        // Start only launches the receipt screen, with the receipt number as an extra; the test
        // builds that screen itself from the recorded intent.
        assertEquals(WorkshopInStockProductsActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals("RK20240001", toConfirm.getStringExtra("inStockNo"));

        Activity confirm = Robolectric.buildActivity(WorkshopInStockProductsActivity.class, toConfirm).setup().get();
        ListView rows = (ListView) confirm.findViewById(R.id.listView);
        // A ListView creates its row views only during layout, so measuring and laying it out at
        // 480 by 800 is what lets getChildAt return rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        ((EditText) rows.getChildAt(0).findViewById(R.id.number_ed2)).setText("10");
        // Two taps on row 1's increase control give the 2 asserted for the second line below,
        // while row 0 carries the typed 10.
        rows.getChildAt(1).findViewById(R.id.increase2_tv).performClick();
        rows.getChildAt(1).findViewById(R.id.increase2_tv).performClick();

        confirm.findViewById(R.id.next_btn).performClick();
        WorkFlow.waitForStart(confirm, PlatformManageActivity.class);
        assertEquals(confirm.getString(R.string.instock_confirmed), ShadowToast.getTextOfLatestToast());

        JSONArray lines = WorkFlow.task(server, 8005L).getJSONArray("taskWorkshopInstockProductList");
        assertEquals(10, lines.getJSONObject(0).getIntValue("actualQuantity"));
        assertEquals(2, lines.getJSONObject(1).getIntValue("actualQuantity"));
        assertEquals("4", WorkFlow.task(server, 8005L).getString("taskStatus"));
        // the shop's stock of SKU-001 (P001) grows from 6 by the 10 received
        assertEquals("16", server.getStore().find("inventory", "id", 1).getString("quantity"));
    }
}
