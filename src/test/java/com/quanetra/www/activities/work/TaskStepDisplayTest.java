/*
 * Follows one step of an LD task from the task detail screen to its own edit screen and back.
 * Robolectric shadows capture each started intent, and the tests deliver results back by hand. The
 * detail screen starts the step screen for a result with extra "step" 0. The step screen answers
 * with RESULT_OK, a "complete" flag and the edited TaskDetail. That result must reach the detail
 * screen through receiveResult before its start button is pressed, because the button submits only
 * when every step is complete and shows a refusal dialog otherwise.
 */
package com.quanetra.www.activities.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0705.TaskStepDisplayActivity;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.model.TaskDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * One step of a shop-rectification (LD) task edited on its own screen (TaskStepDisplayActivity,
 * started from the task's step row), and its region picked level by level (AddressSelectActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskStepDisplayTest {

    /** An LD template whose step asks for a required text and the shop's region. */
    private static final String TEMPLATE = "{\"mbId\":505,\"tmbTypeCode\":\"TT_2_LD\",\"mbName\":\"门店信息整改\",\"mbRange\":500,"
            + "\"status\":1,\"stepList\":[{\"stepId\":1,\"stepName\":\"门店信息\",\"checkList\":["
            + "{\"checkId\":\"51\",\"checkName\":\"整改说明\",\"photoType\":\"0\",\"evaluationType\":\"0\",\"remarkType\":\"0\","
            + "\"checkCode\":\"C51\",\"requiredType\":1,\"sequenceNumber\":1,\"checkOptType\":\"TEXT\"},"
            + "{\"checkId\":\"52\",\"checkName\":\"所在区域\",\"photoType\":\"0\",\"evaluationType\":\"0\",\"remarkType\":\"0\","
            + "\"checkCode\":\"C52\",\"requiredType\":0,\"sequenceNumber\":2,\"checkOptType\":\"QUERY_REGION\","
            + "\"voName\":\"workShop\",\"propertyName\":\"regionId\"}]}]}";
    /**
     * Reuses TaskDetailTest.LD_TASK, replacing 7101 with 7102 and 8101 with 8102, and pointing
     * templateId 504 at 505 so the task uses the two-check template above. String.replace acts on
     * every occurrence in the raw JSON text.
     */
    private static final String TASK = TaskDetailTest.LD_TASK.replace("7101", "7102").replace("8101", "8102")
            .replace("\"templateId\":504", "\"templateId\":505");

    /**
     * A fresh backend is started per test, and the assertions read its store after each
     * submission.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        WorkFlow.add(server, "templates", TEMPLATE);
        WorkFlow.add(server, "tasks", TASK);
        WorkFlow.logIn();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** Opens the task from the list and waits for its step rows. */
    private TaskDetailDisplayNewActivity openTask() throws Exception {
        final TaskDetailDisplayNewActivity detail = Robolectric
                .buildActivity(TaskDetailDisplayNewActivity.class, WorkFlow.tapTaskInList(8102L, false)).setup().get();
        // Step rows are added beside steps_header once the task has loaded. A child count above
        // one means a row exists next to the header, and tapStepRow takes that row at index 1.
        AppTestSupport.waitUntil("the step rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View header = detail.findViewById(R.id.steps_header);
                return header != null && ((ViewGroup) header.getParent()).getChildCount() > 1;
            }
        });
        return detail;
    }

    /** Taps the first step row; returns the intent the task screen starts for result. */
    private static Intent tapStepRow(Activity detail) {
        ((ViewGroup) detail.findViewById(R.id.steps_header).getParent()).getChildAt(1).performClick();
        // The step screen is recorded as started for a result but is not launched. The extra
        // "step" 0 is the index of the first step.
        Intent step = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(TaskStepDisplayActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(0, step.getIntExtra("step", -1));
        return step;
    }

    /**
     * Returns the value field of the given row of the checklist. Row 0 is the required text check
     * and row 1 is the region check.
     */
    private static EditText field(Activity step, int row) {
        ListView list = (ListView) step.findViewById(R.id.checklist);
        return (EditText) list.getChildAt(row).findViewById(R.id.item_value);
    }

    @Test
    public void stepEditedOnItsScreenIsSubmittedWithTheTask() throws Exception {
        TaskDetailDisplayNewActivity detail = openTask();
        Intent toStep = tapStepRow(detail);

        // Built from the captured intent so it gets the same extras. Its title is the step name
        // taken from the template.
        Activity step = Robolectric.buildActivity(TaskStepDisplayActivity.class, toStep).setup().get();
        assertEquals("门店信息", ((TextView) step.findViewById(R.id.tv_title)).getText().toString());
        field(step, 0).setText("门头灯箱已更换");
        // With the required text filled, saving finishes the step screen with RESULT_OK and
        // "complete" set to true.
        step.findViewById(R.id.tv_save).performClick();
        assertTrue(step.isFinishing());
        ShadowActivity result = shadowOf(step);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(result.getResultIntent().getBooleanExtra("complete", false));
        // Hands the step's result to the detail screen, as the system would when the step screen
        // finishes. Without this, the detail screen never learns that the step is done.
        shadowOf(detail).receiveResult(toStep, Activity.RESULT_OK, result.getResultIntent());

        // with every step complete, the task's button submits it
        ((Button) detail.findViewById(R.id.start_btn)).performClick();
        WorkFlow.confirmSubmit();
        WorkFlow.waitForStart(detail, PlatformManageActivity.class);
        // After submission the backend holds status "4", and the typed text is stored as the
        // remark of the first check in the first step.
        JSONObject task = WorkFlow.task(server, 8102L);
        assertEquals("4", task.getString("taskStatus"));
        assertEquals("门头灯箱已更换",
                task.getJSONArray("stepList").getJSONObject(0).getJSONArray("checkList").getJSONObject(0).getString("remark"));
    }

    @Test
    public void regionPickedLevelByLevelFillsTheStepAndTheShop() throws Exception {
        TaskDetailDisplayNewActivity detail = openTask();
        Intent toStep = tapStepRow(detail);
        Activity step = Robolectric.buildActivity(TaskStepDisplayActivity.class, toStep).setup().get();
        final EditText region = field(step, 1);
        region.performClick();
        // Clicking the region field starts the first AddressSelectActivity level. Each level
        // starts the next one, so next is advanced inside the loop.
        Intent next = shadowOf(step).getNextStartedActivity();
        // province, city, district: 上海市 / 上海市 / 浦东新区
        for (final String pick : new String[] {"上海市", "上海市", "浦东新区"}) {
            assertEquals(AddressSelectActivity.class.getName(), next.getComponent().getClassName());
            final Activity level = Robolectric.buildActivity(AddressSelectActivity.class, next).setup().get();
            final ListView rows = (ListView) level.findViewById(R.id.common_lsit);
            AppTestSupport.waitUntil("the regions", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Regions come from the backend, so each level waits until rows exist and the
                    // expected name is on screen. Row 0 is the pick at every level.
                    return rows.getAdapter().getCount() > 0 && AppTestSupport.screenText(level).contains(pick);
                }
            });
            // Picking a row finishes this level. After every level except the last, the next level
            // has been started.
            rows.performItemClick(null, 0, 0);
            assertTrue(level.isFinishing());
            next = shadowOf(level).getNextStartedActivity();
        }
        // The field shows the three picked names joined without separators, in the order province,
        // city, district.
        AppTestSupport.waitUntil("the region shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上海市上海市浦东新区".equals(region.getText().toString());
            }
        });

        step.findViewById(R.id.tv_save).performClick();
        // Saving returns the TaskDetail with its workshop filled in. The district's id and name
        // become regionId and regionName, and the province and city ids are kept alongside them.
        Intent result = shadowOf(step).getResultIntent();
        TaskDetail back = (TaskDetail) result.getSerializableExtra("taskDetail");
        assertEquals("310115", back.getWorkshop().getRegionId());
        assertEquals("浦东新区", back.getWorkshop().getRegionName());
        assertEquals("310000", back.getWorkshop().getProvinceId());
        assertEquals("310100", back.getWorkshop().getCityId());

        // the required text is still empty: the step comes back incomplete and the task can't be submitted
        assertFalse(result.getBooleanExtra("complete", true));
        // The incomplete result is still delivered with RESULT_OK. Pressing start then shows the
        // please_finish_all_gd_steps dialog instead of the submit confirmation.
        shadowOf(detail).receiveResult(toStep, Activity.RESULT_OK, result);
        ((Button) detail.findViewById(R.id.start_btn)).performClick();
        assertEquals(detail.getString(R.string.please_finish_all_gd_steps),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The backend status stays "1", so nothing was submitted.
        assertEquals("1", WorkFlow.task(server, 8102L).getString("taskStatus"));
    }
}
