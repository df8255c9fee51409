/*
 * Drives the task detail screen through the app's own task list against an in-process backend,
 * then checks what the screens show and what the backend stores. setUp seeds one template and two
 * tasks that use it, and does so before any screen is opened. Subtask 8103 is opened from the
 * default tab and 8104 from the to-attack tab. The second test follows control from the detail
 * screen's result button to TaskSaulshopActivity and on to the task list. It then reads the newly
 * created task back from the backend store.
 */
package com.quanetra.www.activities.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Old-style shop scans (check SD002, TaskSaulshopActivity) and turning one into a GD task. */
@RunWith(RobolectricTestRunner.class)
public class TaskSaulshopTest {

    /**
     * Template 602 has a single step holding a single required check whose checkCode is SD002.
     * Both seeded tasks point at it through templateId 602 and share its tmbTypeCode TT_2_SD.
     */
    private static final String TEMPLATE = "{\"mbId\":602,\"tmbTypeCode\":\"TT_2_SD\",\"mbName\":\"扫店(旧版)\",\"mbRange\":500,\"stepList\":["
            + "{\"stepId\":1,\"stepName\":\"门店信息\",\"checkList\":[{\"checkId\":\"61\",\"checkName\":\"名片\",\"photoType\":\"1\","
            + "\"evaluationType\":\"0\",\"remarkType\":\"0\",\"checkCode\":\"SD002\",\"requiredType\":1}]}]}";

    /**
     * Builds a task record with the given subtask id and status. taskMainId is derived as
     * subTaskId minus 1000, so 8103 gives 7103 and 8104 gives 7104. Every other field, including
     * workShopId 3002, is the same for both tasks.
     */
    private static String task(long subTaskId, String status) {
        return "{\"taskMainId\":" + (subTaskId - 1000) + ",\"subTaskId\":" + subTaskId + ",\"templateId\":602,\"tmbTypeCode\":\"TT_2_SD\","
                + "\"taskName\":\"扫店(旧版)\",\"taskDescription\":\"旧版扫店\",\"priority\":1,\"taskStatus\":\"" + status + "\","
                + "\"taskStartTime\":\"2024-04-10 09:00\",\"taskFinishTime\":1893427200000,\"workShopId\":3002,\"taskCreateUser\":\"1001\","
                + "\"taskCreateUserDisplayName\":\"张明\",\"executorId\":1001}";
    }

    /**
     * A fresh backend is started in setUp and stopped in tearDown. Tests read its store to see
     * what the app sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        WorkFlow.add(server, "templates", TEMPLATE);
        // Status "1" for 8103 and "4" for 8104. The two tests open them from different tabs of the
        // list.
        WorkFlow.add(server, "tasks", task(8103L, "1"));
        WorkFlow.add(server, "tasks", task(8104L, "4"));
        WorkFlow.logIn();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /**
     * Polls until the latest dialog is an AlertDialog that is showing, so a plain loading dialog
     * shown earlier is passed over. The cast after the wait relies on that condition having held.
     */
    private static AlertDialog waitForDialog() throws Exception {
        AppTestSupport.waitUntil("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opening the status-1 task shows a tip carrying the old_sd_task_tip text, and confirming the
     * tip closes the detail screen.
     */
    @Test
    public void openOldScanIsRefusedWithATip() throws Exception {
        TaskDetailDisplayNewActivity detail = Robolectric
                .buildActivity(TaskDetailDisplayNewActivity.class, WorkFlow.tapTaskInList(8103L, false)).setup().get();
        AlertDialog tip = waitForDialog();
        assertEquals(detail.getString(R.string.old_sd_task_tip), shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted on the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    /**
     * For the status-4 task, the start button reads view_sd_result instead of starting a scan.
     */
    @Test
    public void finishedOldScanIsTurnedIntoAGdTask() throws Exception {
        final TaskDetailDisplayNewActivity detail = Robolectric
                .buildActivity(TaskDetailDisplayNewActivity.class, WorkFlow.tapTaskInList(8104L, true)).setup().get();
        final Button result = (Button) detail.findViewById(R.id.start_btn);
        assertEquals(detail.getString(R.string.view_sd_result), result.getText().toString());
        // Waits for the seeded task's description to appear on screen, so the click acts on task
        // data already loaded from the backend.
        AppTestSupport.waitUntil("the task details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.screenText(detail).contains("旧版扫店");
            }
        });
        result.performClick();
        Intent toShop = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskSaulshopActivity.class.getName(), toShop.getComponent().getClassName());
        // The shop screen is asked to open in editable mode, which is what offers the convert
        // button checked below.
        assertTrue(toShop.getBooleanExtra("editable", false));

        // Built from the exact intent the click produced, so the shop screen receives the extras
        // the detail screen put there. Its text then includes the shop name that the backend's
        // seed data holds for workshop 3002.
        TaskSaulshopActivity shop = Robolectric.buildActivity(TaskSaulshopActivity.class, toShop).setup().get();
        assertTrue(AppTestSupport.screenText(shop).contains("顺风汽车养护"));
        Button convert = (Button) shop.findViewById(R.id.next_btn);
        assertEquals(shop.getString(R.string.make_it_gdtask), convert.getText().toString());
        convert.performClick();
        // waitForStart skips any other screens started first and returns once the task list has
        // been started. By then the success toast is the latest toast.
        WorkFlow.waitForStart(shop, PlatformManageActivity.class);
        assertEquals(shop.getString(R.string.convertgd_success), ShadowToast.getTextOfLatestToast());

        // The new task is found by the description the backend gives it, which names the source
        // subtask 8104. It must carry type TT_2_LD, the old task's workshop 3002 and status "1".
        JSONObject gd = server.getStore().find("tasks", "taskDescription", "由扫店任务 8104 转成");
        assertEquals("TT_2_LD", gd.getString("tmbTypeCode"));
        assertEquals(Long.valueOf(3002), gd.getLong("workShopId"));
        assertEquals("1", gd.getString("taskStatus"));
    }
}
