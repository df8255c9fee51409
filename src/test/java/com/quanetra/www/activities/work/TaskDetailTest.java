/*
 * Covers what the task screen does with a task opened from the list: it enables the patrol start
 * by distance to the shop, records a visit with a remark, and closes when the backend reports the
 * task revoked. setUp adds the LD task 8101 to the backend's tasks and logs in. Each test builds
 * TaskDetailDisplayNewActivity from the intent WorkFlow.tapTaskInList returns, going through open
 * when it needs the details loaded first. Results are read back from the backend's store and the
 * local DAO.
 */
package com.quanetra.www.activities.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.model.TaskDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Opening a task from the list and running it (TaskDetailDisplayNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    /** A shop-rectification (LD) task for 明达汽修, as the backend holds one. */
    static final String LD_TASK = "{\"taskMainId\":7101,\"subTaskId\":8101,\"templateId\":504,\"tmbTypeCode\":\"TT_2_LD\","
            + "\"taskName\":\"门店整改\",\"taskDescription\":\"整改工单\",\"priority\":1,\"taskStatus\":\"1\","
            + "\"taskStartTime\":\"2024-05-05 09:00\",\"taskFinishTime\":1893427200000,\"workShopId\":3001,"
            + "\"taskCreateUser\":\"1003\",\"taskCreateUserDisplayName\":\"王芳\",\"executorId\":1001}";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        WorkFlow.add(server, "tasks", LD_TASK);
        WorkFlow.logIn();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** Opens the task screen with the list's intent and waits until the task's details show. */
    private TaskDetailDisplayNewActivity open(Intent fromList, final String description) throws Exception {
        final TaskDetailDisplayNewActivity detail =
                Robolectric.buildActivity(TaskDetailDisplayNewActivity.class, fromList).setup().get();
        // The details arrive asynchronously, so the task's description text shows that they
        // loaded. The layout check runs only after that.
        AppTestSupport.waitUntil("the task details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.screenText(detail).contains(description);
            }
        });
        AppTestSupport.assertContentBelowTitleBar(detail);
        return detail;
    }

    @Test
    public void patrolStartsOnlyWithin1000MetresOfTheShop() throws Exception {
        // The same list intent opens the screen twice, once for each position, so only the
        // location differs between the two openings.
        Intent fromList = WorkFlow.tapTaskInList(8001L, false);

        WorkFlow.standAt(WorkFlow.FAR_AWAY);
        TaskDetailDisplayNewActivity far = open(fromList, "例行巡店");
        // Waiting until the application holds latitude 30.28 makes sure the far position set just
        // above is in use. Without the wait, a disabled button could simply mean that no position
        // has arrived yet.
        AppTestSupport.waitUntil("the fix", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Double.valueOf(30.28).equals(ChevronApplication.getApplication().getLat());
            }
        });
        Button farStart = (Button) far.findViewById(R.id.start_btn);
        assertEquals(far.getString(R.string.begin_shop), farStart.getText().toString());
        // Far away the button keeps its begin_shop label but is not clickable.
        assertFalse(farStart.isClickable());

        WorkFlow.standAt(WorkFlow.AT_SHOP);
        TaskDetailDisplayNewActivity near = open(fromList, "例行巡店");
        final Button start = (Button) near.findViewById(R.id.start_btn);
        AppTestSupport.waitUntil("start enabled at the shop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isClickable();
            }
        });
        start.performClick();
        // the patrol's second step is a check list: the check screen opens on step 0
        Intent next = shadowOf(near).getNextStartedActivity();
        assertEquals(TaskCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("step", -1));
        // The started intent carries the task as a serialized TaskDetail under taskMain, and the
        // detail screen finishes itself once the check screen is started.
        assertEquals(Long.valueOf(8001), ((TaskDetail) next.getSerializableExtra("taskMain")).getSubTaskId());
        assertTrue(near.isFinishing());
        // the task is kept as a local draft for the next opening
        assertEquals(1, DBHelper.getInstance(near).getmTaskDetailDao().count());
    }

    @Test
    public void visitWithARemarkIsRecordedAndReturnsToTheList() throws Exception {
        // Task 8101 is the LD task seeded in setUp; the wait text is its description.
        TaskDetailDisplayNewActivity detail = open(WorkFlow.tapTaskInList(8101L, false), "整改工单");
        final Button visit = (Button) detail.findViewById(R.id.visit_btn);
        // Like start, the visit button is enabled only after the screen allows it, hence the wait.
        AppTestSupport.waitUntil("visit enabled at the shop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visit.isClickable();
            }
        });
        assertEquals(detail.getString(R.string.visit), visit.getText().toString());
        visit.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // a visit needs a remark
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With an empty remark, the positive button shows remark_hint and leaves the dialog open,
        // so the same dialog is reused below.
        assertEquals(detail.getString(R.string.remark_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // WorkFlow.find looks up the remark field inside the dialog's decor view.
        WorkFlow.find(dialog.getWindow().getDecorView(), EditText.class).setText("店主不在，约下周");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WorkFlow.waitForStart(detail, PlatformManageActivity.class);
        assertEquals(detail.getString(R.string.visit_success), ShadowToast.getTextOfLatestToast());

        // The trace keeps the typed remark and the task's workShopId, which is 3001 in LD_TASK.
        // The backend then holds the task at status "2".
        JSONObject trace = server.getStore().find("execTraces", "subTaskId", 8101L);
        assertEquals("店主不在，约下周", trace.getString("remark"));
        assertEquals(Long.valueOf(3001), trace.getLong("workShopId"));
        assertEquals("2", WorkFlow.task(server, 8101L).getString("taskStatus"));
    }

    @Test
    public void taskRevokedAfterTheListLoadedClosesWithADialog() throws Exception {
        // The list intent is taken before the status change, so it still carries the task as the
        // list saw it. Setting taskStatus to "5" on the record WorkFlow.task returns is what the
        // test relies on to change what the screen loads.
        Intent fromList = WorkFlow.tapTaskInList(8001L, false);
        WorkFlow.task(server, 8001L).put("taskStatus", "5");
        final TaskDetailDisplayNewActivity detail =
                Robolectric.buildActivity(TaskDetailDisplayNewActivity.class, fromList).setup().get();
        AppTestSupport.waitUntil("the invalid-task dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen answers the revoked task with an AlertDialog, and the wait ends only
                // once that dialog shows.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该任务已失效", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, after which the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }
}
