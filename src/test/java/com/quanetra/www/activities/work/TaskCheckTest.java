/*
 * Runs a patrol task through its two check-list steps and its submission against a local backend,
 * then follows the result into the patrol history. startPatrol opens task 8001 and returns the
 * intent its start button records. Each step is then built as its own activity from the intent the
 * previous screen started, because Robolectric does not launch started activities. The local photo
 * DAO holds a photo between its capture and the upload at submission, so its count is checked
 * before and after.
 */
package com.quanetra.www.activities.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.MeNewActivity;
import com.quanetra.www.activities.new0407.MeXDHistoryActivity;
import com.quanetra.www.activities.new0407.MeXDHistoryDetailTabActivity;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.dao.helper.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Filling the patrol's check-list steps (TaskCheckActivity, TaskCheckAdapter) and
 * submitting the task (SubmitTask: the photo upload, then appTaskService.saveTaskInfo); the photo
 * then shows in the patrol's history.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCheckTest {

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

    /** The intent with which the patrol's "start" opens the first check step. */
    private Intent startPatrol() throws Exception {
        final TaskDetailDisplayNewActivity detail = Robolectric
                .buildActivity(TaskDetailDisplayNewActivity.class, WorkFlow.tapTaskInList(8001L, false)).setup().get();
        // Start stays disabled until the screen enables it; the detail test shows it is not
        // clickable away from the shop. The wait avoids tapping too early.
        final Button start = (Button) detail.findViewById(R.id.start_btn);
        AppTestSupport.waitUntil("start enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isClickable();
            }
        });
        start.performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    private static View row(Activity check, int index) {
        // Row indices follow the step's check order: index 0 is the shop-front photo check and
        // index 2 the list item. This matches the checkList positions 0 and 2 asserted later.
        return ((LinearLayout) check.findViewById(R.id.rootLinear)).getChildAt(index);
    }

    /** Takes a photo for the row as a user does: the chooser's camera item, then the camera's answer. */
    private static void takePhoto(Activity check, int rowIndex) throws Exception {
        row(check, rowIndex).findViewById(R.id.clickaddphotoblock).performClick();
        AppTestSupport.waitUntil("the picture chooser", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Item 0 of the chooser is the camera entry, which must start an image-capture intent for
        // result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs here, so the test writes a 64 by 48 JPEG to the path the app named in
        // EXTRA_OUTPUT. mkdirs covers a parent directory that does not exist yet. The stream is
        // closed before the result arrives so the app reads a complete file.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // receiveResult delivers RESULT_OK to the activity as if the camera had returned, which
        // makes the app pick up the written file.
        shadowOf(check).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void filledStepsAndThePhotoReachTheBackend() throws Exception {
        final Activity step0 = Robolectric.buildActivity(TaskCheckActivity.class, startPatrol()).setup().get();
        Button next = (Button) step0.findViewById(R.id.next_btn);
        // the shop-front photo is required
        next.performClick();
        assertEquals("门头照片必须拍照!", ShadowToast.getTextOfLatestToast());

        takePhoto(step0, 0);
        // The photo is stored asynchronously, so the test waits for exactly one queued entry.
        AppTestSupport.waitUntil("the photo kept for upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBHelper.getInstance(step0).getmIPhotoDao().count() == 1;
            }
        });

        // the "main oil" list item loads its choices from the backend; pick 半合成
        row(step0, 2).findViewById(R.id.item_value).performClick();
        AppTestSupport.waitUntil("the choices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The photo chooser stays the latest dialog until the backend's choices arrive, so
                // requiring isShowing keeps the wait from matching that dismissed chooser.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Item 1 is the second choice; the backend later stores its label as the remark and its
        // code as the checkValue.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        final EditText oil = (EditText) row(step0, 2).findViewById(R.id.item_value);
        AppTestSupport.waitUntil("the choice shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "半合成".equals(oil.getText().toString());
            }
        });

        Thread.sleep(1100); // the button ignores a second tap within a second
        next.performClick();
        // A step that is not the last starts the next TaskCheckActivity for result, with the step
        // extra raised from 0 to 1.
        ShadowActivity.IntentForResult toStep1 = shadowOf(step0).getNextStartedActivityForResult();
        assertEquals(TaskCheckActivity.class.getName(), toStep1.intent.getComponent().getClassName());
        assertEquals(1, toStep1.intent.getIntExtra("step", -1));

        final Activity step1 = Robolectric.buildActivity(TaskCheckActivity.class, toStep1.intent).setup().get();
        Button finish = (Button) step1.findViewById(R.id.next_btn);
        // On the last step the button reads outofwork, marking it as the one that submits.
        assertEquals(step1.getString(R.string.outofwork), finish.getText().toString());
        ((EditText) row(step1, 0).findViewById(R.id.item_value)).setText("12");
        finish.performClick();
        // WorkFlow.confirmSubmit answers the submit confirmation. The step returns to
        // PlatformManageActivity only after the upload and the save.
        WorkFlow.confirmSubmit();
        WorkFlow.waitForStart(step1, PlatformManageActivity.class);
        assertEquals(step1.getString(R.string.createNewCode_is_notAll), ShadowToast.getTextOfLatestToast());

        JSONObject task = WorkFlow.task(server, 8001L);
        assertEquals("4", task.getString("taskStatus"));
        JSONObject oilCheck = task.getJSONArray("stepList").getJSONObject(0).getJSONArray("checkList").getJSONObject(2);
        assertEquals("半合成", oilCheck.getString("remark"));
        assertEquals("BHC", oilCheck.getString("checkValue"));
        assertEquals("12", task.getJSONArray("stepList").getJSONObject(1).getJSONArray("checkList").getJSONObject(0).getString("remark"));
        // the photo went up first and left the local queue
        String photoCheckId = task.getJSONArray("stepList").getJSONObject(0).getJSONArray("checkList").getJSONObject(0).getString("id");
        // The attachment is keyed by the id of step 0's first check, the shop-front photo row. A
        // zero count in the local DAO afterwards shows that the upload removed the queued photo.
        assertNotNull(server.getStore().find("attachments", "checkId", photoCheckId));
        assertEquals(0, DBHelper.getInstance(step1).getmIPhotoDao().count());
        assertNotNull(server.getStore().find("execTraces", "subTaskId", 8001L));

        // the patrol's history shows the photo under its check
        MeNewActivity me = Robolectric.buildActivity(MeNewActivity.class).setup().get();
        // xdtask opens the patrol history list; each history screen is again built from the intent
        // the previous one started.
        me.findViewById(R.id.xdtask).performClick();
        MeXDHistoryActivity xd = Robolectric.buildActivity(MeXDHistoryActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) xd.findViewById(R.id.listView);
        AppTestSupport.waitUntil("the patrol history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history loads from the backend, so the wait expects the one submitted patrol
                // as a single row.
                return rows.getAdapter().getCount() == 1;
            }
        });
        shadowOf(rows).performItemClick(0);
        final Activity history = Robolectric.buildActivity(MeXDHistoryDetailTabActivity.class,
                shadowOf(xd).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil("the photo of the shop-front check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One child in photos is the uploaded shop-front picture.
                return ((LinearLayout) history.findViewById(R.id.photos)).getChildCount() == 1;
            }
        });
    }
}
