/*
 * Drives the mechanic-registration screen end to end against an in-process backend. setUp starts
 * the server, logs in and opens task 8004 from the task list. Each test then fills the form,
 * submits, and checks both the UI (toasts, dialogs, the next screen) and what the server's store
 * or the local UploadService table holds. The backend has to be running before WorkFlow.logIn, and
 * tearDown stops it after every test. The third test stops it itself, part-way through, to force
 * the offline path.
 */
package com.quanetra.www.activities.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.dao.UploadService;
import com.quanetra.www.dao.helper.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Registering a workshop mechanic (TechnicianActivity); the upload failure path: a submission
 * that can't reach the server is kept in the UploadService table.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicianTest {

    /**
     * Kept so tests can read and change the server's in-memory store directly, both for setup and
     * for assertions.
     */
    private BackendServer server;
    /**
     * The intent that tapping the task in the list produced; kept so open can rebuild the screen
     * from it any number of times.
     */
    private Intent fromList;
    private TechnicianActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        WorkFlow.logIn();
        fromList = WorkFlow.tapTaskInList(8004L, false);
        // Fails at once if task 8004 routes to another screen, rather than letting later
        // findViewById calls fail in confusing ways.
        assertEquals(TechnicianActivity.class.getName(), fromList.getComponent().getClassName());
        open("赵师傅");
    }

    /** Opens the task's screen from the list and waits for the employee it shows. */
    private void open(final String employee) throws Exception {
        // Each call builds a fresh activity from the same list intent, and screen is pointed at
        // the newest one.
        screen = Robolectric.buildActivity(TechnicianActivity.class, fromList).setup().get();
        final EditText name = (EditText) screen.findViewById(R.id.technician_name);
        // The name field is only filled once the task's data arrives, so reading it straight after
        // setup would race. Waiting for an exact name also shows which source, server or draft,
        // filled the form.
        AppTestSupport.waitUntil("the employee " + employee, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return employee.equals(name.getText().toString());
            }
        });
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** Chooses "mechanic" as the type and types the name and phone. */
    private void enterMechanic(String name, String phone) {
        screen.findViewById(R.id.technician_type).performClick();
        // The type picker opens as a dialog whose list has the id common_lsit. The first test's
        // assertion shows that item 0 is stored as employeeType Mechanic.
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_lsit);
        types.performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.technician_name)).setText(name);
        ((EditText) screen.findViewById(R.id.technician_phone)).setText(phone);
    }

    @Test
    public void newMechanicIsRegisteredWithTheShop() throws Exception {
        enterMechanic("周强", "1370000000");
        screen.findViewById(R.id.next_btn).performClick();
        // The ten-digit number is refused with this toast. The eleven-digit number set next is
        // accepted.
        assertEquals(screen.getString(R.string.employee_phone_input_correct), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.technician_phone)).setText("13700000009");
        screen.findViewById(R.id.next_btn).performClick();
        // Answers the confirmation step that comes before anything is sent.
        WorkFlow.confirmSubmit();
        AppTestSupport.waitUntil("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the loading dialog (a plain Dialog) is latest until the answer comes
                return ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && "提示".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog leaves for the platform home, and the showQR flag asks it
        // to show the QR code.
        Intent home = WorkFlow.waitForStart(screen, PlatformManageActivity.class);
        assertTrue(home.getBooleanExtra("showQR", false));

        // The stub server stores a sent employee only if no employee has that mobile yet, so the
        // phone has to be new to the seed data.
        JSONObject mechanic = server.getStore().find("employees", "mobile", "13700000009");
        assertEquals("周强", mechanic.getString("name"));
        assertEquals("Mechanic", mechanic.getString("employeeType"));
        // The stub server files a new employee under the task's own workShopId, so this is the
        // shop of task 8004.
        assertEquals(Long.valueOf(3001), mechanic.getLong("workshopId"));
        // Status "4" is what the stub server's saveTaskInfo sets when it finishes a task.
        assertEquals("4", WorkFlow.task(server, 8004L).getString("taskStatus"));
    }

    @Test
    public void aReopenedDraftSubmitsTheTasksSteps() throws Exception {
        // Giving the live task its own stepList means the server serves these steps as they are,
        // instead of a copy of the template's. That keeps the step and check ids known to the
        // test.
        WorkFlow.task(server, 8004L).put("stepList", JSON.parseArray("[{\"stepId\":1,\"stepName\":\"技师信息\",\"checkList\":"
                + "[{\"checkId\":\"61\",\"checkName\":\"技师\",\"photoType\":\"0\",\"evaluationType\":\"0\",\"remarkType\":\"0\",\"checkCode\":\"C61\"}]}]"));
        open("赵师傅");
        enterMechanic("周强", "13700000009");
        // The title bar's save keeps a local draft and sends nothing to the server.
        screen.getTitlebar().findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.zancun_successfully), ShadowToast.getTextOfLatestToast());

        // the draft wins over the server's copy
        open("周强");
        screen.findViewById(R.id.next_btn).performClick();
        WorkFlow.confirmSubmit();
        AppTestSupport.waitUntil("the task finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the task's status on the server, since this path is checked by its effect
                // rather than by a dialog.
                return "4".equals(WorkFlow.task(server, 8004L).getString("taskStatus"));
            }
        });
        // saveTaskInfo marks a step completed only when the submission carries its stepId, so this
        // shows the reopened draft sent step 1.
        assertTrue(WorkFlow.task(server, 8004L).getJSONArray("stepList").getJSONObject(0).getBooleanValue("statusCompleted"));
    }

    @Test
    public void submissionWithoutServerIsKeptForRetry() throws Exception {
        enterMechanic("周强", "13700000009");
        // Stopped only after the form is filled, so that the submit itself is what fails.
        server.stop();
        screen.findViewById(R.id.next_btn).performClick();
        WorkFlow.confirmSubmit();
        AppTestSupport.waitUntil("the submission cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any cached row, then the exact count of one is asserted below, which
                // catches duplicate caching.
                return DBHelper.getInstance(screen).getmUploadServiceDao().count() > 0;
            }
        });
        // the user is told, and stays on the screen
        assertEquals(screen.getString(R.string.http_error), ShadowToast.getTextOfLatestToast());
        List<UploadService> cached = DBHelper.getInstance(screen).getmUploadServiceDao().loadAll();
        assertEquals(1, cached.size());
        // The cached row is tied to the sub-task, so a later retry knows which task it belongs to.
        assertEquals(8004L, cached.get(0).getSubTaskId());
        // The upload JSON doubles as the failure message, so a failed run shows what was cached.
        assertTrue(cached.get(0).getUpjson(), cached.get(0).getUpjson().contains("13700000009"));
        // On a network failure the activity is not finished, so the user can try again.
        assertFalse(screen.isFinishing());
    }
}
