/*
 * Covers the stock and competitor collection steps of a patrol against a local backend holding
 * three template-and-task pairs, each linked by a template id. Each test goes from the task list
 * through TaskDetailDisplayNewActivity's start button to TaskColloectionActivity. It then edits a
 * product row's counters and checks either the task the backend received or what a reopened task
 * shows. Intents passed between steps go through a parcel, as they would between real screens, and
 * rows are read only after the list has been measured and laid out.
 */
package com.quanetra.www.activities.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Collecting the shop's product stock in a patrol (TaskColloectionActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskCollectionTest {

    /** A patrol whose template has a shop-photo step, then a stock-collection step. */
    private static final String TEMPLATE = "{\"mbId\":601,\"tmbTypeCode\":\"TT_2_XD\",\"mbName\":\"库存采集\",\"mbRange\":500,\"stepList\":["
            + "{\"stepId\":1,\"stepName\":\"门头照\",\"checkList\":[{\"checkId\":\"51\",\"checkName\":\"门头照片\",\"photoType\":\"1\","
            + "\"evaluationType\":\"0\",\"remarkType\":\"0\",\"checkCode\":\"SD003\",\"requiredType\":0}]},"
            + "{\"stepId\":2,\"stepName\":\"库存采集\",\"checkList\":[{\"checkId\":\"52\",\"checkName\":\"库存\",\"photoType\":\"0\","
            + "\"evaluationType\":\"0\",\"remarkType\":\"0\",\"checkCode\":\"INV_COLLECT\",\"requiredType\":0}]}]}";
    /**
     * The task uses template 601. Its one inventory product starts at quantity 0 and replenish
     * quantity 0, so later counts come only from the test's edits.
     */
    private static final String TASK = "{\"taskMainId\":7102,\"subTaskId\":8102,\"templateId\":601,\"tmbTypeCode\":\"TT_2_XD\","
            + "\"taskName\":\"库存采集\",\"taskDescription\":\"采集门店库存\",\"priority\":1,\"taskStatus\":\"1\",\"taskStartTime\":\"2024-05-06 09:00\","
            + "\"taskFinishTime\":1893427200000,\"workShopId\":3001,\"taskCreateUser\":\"1003\",\"taskCreateUserDisplayName\":\"王芳\",\"executorId\":1001,"
            + "\"taskInventoryList\":[{\"id\":\"P001\",\"sku\":\"SKU-001\",\"name\":\"全合成机油 5W-40 4L\",\"category\":\"全合成\",\"quantity\":\"0\","
            + "\"replenishQuantity\":\"0\",\"iconId\":\"9101\"}]}";

    /** The same patrol whose second step collects competitors' products, priced in yuan and jiao. */
    private static final String COMPETITOR_TEMPLATE = TEMPLATE.replace("601", "603").replace("INV_COLLECT", "COMPETITIVE_COLLECT");
    /**
     * The competitor product starts at a sale price of 45.5, so one-yuan steps give 46.5 and 44.5.
     */
    private static final String COMPETITOR_TASK = "{\"taskMainId\":7105,\"subTaskId\":8105,\"templateId\":603,\"tmbTypeCode\":\"TT_2_XD\","
            + "\"taskName\":\"竞品采集\",\"taskDescription\":\"采集竞品价格\",\"priority\":1,\"taskStatus\":\"1\",\"taskStartTime\":\"2024-05-06 09:00\","
            + "\"taskFinishTime\":1893427200000,\"workShopId\":3001,\"taskCreateUser\":\"1003\",\"taskCreateUserDisplayName\":\"王芳\",\"executorId\":1001,"
            + "\"taskCompetitiveProductList\":[{\"id\":\"C001\",\"name\":\"竞品机油 5W-30 4L\",\"category\":\"竞品\",\"salePrice\":\"45.5\","
            + "\"quantity\":\"0\"}]}";

    /** The patrol with a second stock step after the first (order collection, also stock). */
    private static final String TWO_STOCK_STEPS_TEMPLATE = TEMPLATE.replace("601", "604").substring(0, TEMPLATE.length() - 2)
            + ",{\"stepId\":3,\"stepName\":\"订单采集\",\"checkList\":[{\"checkId\":\"53\",\"checkName\":\"订单\",\"photoType\":\"0\","
            + "\"evaluationType\":\"0\",\"remarkType\":\"0\",\"checkCode\":\"ORDER_COLLECT\",\"requiredType\":0}]}]}";
    /**
     * Ids and template are swapped to 7106, 8106 and 604. None of these strings occurs elsewhere
     * in TASK, so the inventory list stays the same.
     */
    private static final String TWO_STOCK_STEPS_TASK = TASK.replace("7102", "7106").replace("8102", "8106").replace("601", "604");

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        // Each task is stored after the template it refers to.
        WorkFlow.add(server, "templates", TEMPLATE);
        WorkFlow.add(server, "tasks", TASK);
        WorkFlow.add(server, "templates", COMPETITOR_TEMPLATE);
        WorkFlow.add(server, "tasks", COMPETITOR_TASK);
        WorkFlow.add(server, "templates", TWO_STOCK_STEPS_TEMPLATE);
        WorkFlow.add(server, "tasks", TWO_STOCK_STEPS_TASK);
        WorkFlow.logIn();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void countedStockIsSubmittedWithTheTask() throws Exception {
        // The stock step shows type 4, the competitor step type 3.
        final Activity collect = openCollection(8102L, 4);
        final ListView products = (ListView) collect.findViewById(R.id.checklist);
        View row = products.getChildAt(0);
        // Two increases take quantity from 0 to 2, while replenish quantity is typed directly as
        // 3.
        row.findViewById(R.id.increase_tv).performClick();
        row.findViewById(R.id.increase_tv).performClick();
        ((EditText) row.findViewById(R.id.number_ed2)).setText("3");

        Button finish = (Button) collect.findViewById(R.id.next_btn);
        // This is the last step of the template, so the bottom button reads as finishing work
        // instead of next.
        assertEquals(collect.getString(R.string.outofwork), finish.getText().toString());
        // cancelled once, then confirmed: the products go once
        finish.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The cancel is handled on the main looper; idling lets the dialog close before the second
        // click, so only one submission happens.
        shadowOf(Looper.getMainLooper()).idle();
        finish.performClick();
        WorkFlow.confirmSubmit();
        WorkFlow.waitForStart(collect, PlatformManageActivity.class);

        JSONObject task = WorkFlow.task(server, 8102L);
        assertEquals("4", task.getString("taskStatus"));
        // A single inventory entry shows that the cancelled attempt sent nothing and that the
        // confirmed one sent the product once.
        assertEquals(1, task.getJSONArray("taskInventoryList").size());
        JSONObject counted = task.getJSONArray("taskInventoryList").getJSONObject(0);
        assertEquals("SKU-001", counted.getString("sku"));
        assertEquals("2", counted.getString("quantity"));
        assertEquals("3", counted.getString("replenishQuantity"));
    }

    @Test
    public void aCompetitorsPriceStepsByOneYuan() throws Exception {
        Activity collect = openCollection(8105L, 3);
        View row = ((ListView) collect.findViewById(R.id.checklist)).getChildAt(0);
        row.findViewById(R.id.increase_tv).performClick();
        // One increase moves the price from 45.5 to 46.5, and two decreases then bring it to 44.5.
        assertEquals("46.5", ((EditText) row.findViewById(R.id.number_ed)).getText().toString());
        row.findViewById(R.id.reduice_tv).performClick();
        row.findViewById(R.id.reduice_tv).performClick();
        assertEquals("44.5", ((EditText) row.findViewById(R.id.number_ed)).getText().toString());
    }

    @Test
    public void aLaterStepsEditOutlivesGoingBackToTheEarlierStep() throws Exception {
        Activity first = openCollection(8106L, 4);
        // The first row's count goes from 0 to 1 on the first stock step.
        firstRow(first).findViewById(R.id.increase_tv).performClick();
        first.findViewById(R.id.next_btn).performClick();
        Intent toSecond = shadowOf(first).getNextStartedActivityForResult().intent;
        // Building the second step from a parcelled copy keeps it from sharing objects with the
        // first step. Any edit that reaches the first step must therefore travel through the
        // result intent.
        Activity second = Robolectric.buildActivity(TaskColloectionActivity.class, delivered(toSecond)).setup().get();
        ((EditText) firstRow(second).findViewById(R.id.number_ed2)).setText("7");
        second.findViewById(R.id.last_btn).performClick();
        // The second step's result is also parcelled before the first step receives it, with
        // result code 1001.
        shadowOf(first).receiveResult(toSecond, 1001, delivered(shadowOf(second).getResultIntent()));

        // saved on the first step, and the task opened again from the list
        first.findViewById(R.id.tv_save).performClick();
        // Reopening the task from the list shows what was saved: 1 from the first step's edit and
        // 7 from the second step's edit.
        View row = firstRow(openCollection(8106L, 4));
        assertEquals("1", ((EditText) row.findViewById(R.id.number_ed)).getText().toString());
        assertEquals("7", ((EditText) row.findViewById(R.id.number_ed2)).getText().toString());
    }

    /** The intent as another screen receives it: Android hands its extras over in a parcel. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or createFromParcel would start reading at the
        // end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** From the task list to the task's collection step, which shows the given stock type. */
    private static Activity openCollection(long subTaskId, int type) throws Exception {
        TaskDetailDisplayNewActivity detail = Robolectric
                .buildActivity(TaskDetailDisplayNewActivity.class, WorkFlow.tapTaskInList(subTaskId, false)).setup().get();
        final Button start = (Button) detail.findViewById(R.id.start_btn);
        // The start button becomes clickable only after the detail screen has loaded, so it is
        // polled.
        AppTestSupport.waitUntil("start enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isClickable();
            }
        });
        start.performClick();
        // the photo step comes first, so "start" opens the collection step (step 1)
        Intent toCollect = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskColloectionActivity.class.getName(), toCollect.getComponent().getClassName());
        // The photo step is index 0, so the collection step opened by start is step 1.
        assertEquals(1, toCollect.getIntExtra("step", -1));
        assertEquals(type, toCollect.getIntExtra("type", -1));

        Activity collect = Robolectric.buildActivity(TaskColloectionActivity.class, toCollect).setup().get();
        // The call waits until the rows exist before the screen is returned; the row itself is not
        // used here.
        firstRow(collect);
        return collect;
    }

    /** The first product row of a collection step, once the list has laid it out. */
    private static View firstRow(Activity collect) throws Exception {
        final ListView products = (ListView) collect.findViewById(R.id.checklist);
        AppTestSupport.waitUntil("the product rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list creates row views only during layout, and its rows may load after the
                // first poll. Each poll therefore measures it at 480 by 800 and lays it out again
                // until a child appears.
                products.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                products.layout(0, 0, 480, 800);
                return products.getChildCount() > 0;
            }
        });
        return products.getChildAt(0);
    }
}
