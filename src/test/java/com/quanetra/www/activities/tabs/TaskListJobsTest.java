package com.quanetra.www.activities.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.activities.work.TechnicianActivity;
import com.quanetra.www.dao.UploadService;
import com.quanetra.www.dao.UploadServiceDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.model.MechanicList;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.TaskSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The task list of PlatformManageActivity (pending / to-attack lists, delete, re-upload). */
@RunWith(RobolectricTestRunner.class)
public class TaskListJobsTest {

    private BackendServer server;
    private PlatformManageActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        System.setProperty("location.latitude", "31.204");
        System.setProperty("location.longitude", "121.5906");
        TabConstant.Default_Activiate_Tab = 0;
        TabConstant.isNeedRefresh = false;
        AppTestSupport.logIn("sales", "sales123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    private ActivityController<PlatformManageActivity> open() throws Exception {
        ActivityController<PlatformManageActivity> c = Robolectric.buildActivity(PlatformManageActivity.class).setup();
        activity = c.get();
        list = (ListView) activity.findViewById(R.id.listView);
        return c;
    }

    /** Waits for the list to show the given sub-task ids, in order. */
    private void waitForRows(final Long... subTaskIds) throws Exception {
        final List<Long> want = Arrays.asList(subTaskIds);
        AppTestSupport.waitUntil("rows " + want, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return want.equals(shownIds());
            }
        });
    }

    private List<Long> shownIds() {
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((TaskModel) list.getAdapter().getItem(i)).getSubTaskId());
        }
        return ids;
    }

    private Intent clickRow(int position) {
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pendingListSearchToAttackTabAndRowTargets() throws Exception {
        open();
        // the sales user's open tasks: patrol, shop scan, mechanic entry, stock-in
        waitForRows(8001L, 8002L, 8004L, 8005L);
        assertTrue(AppTestSupport.screenText(activity).contains("明达汽修"));
        // the patrol's row shows the distance to its shop, where the user stands
        AppTestSupport.waitUntil("the distance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0m".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());
            }
        });
        assertEquals(TechnicianActivity.class.getName(), clickRow(2).getComponent().getClassName());
        Intent detail = clickRow(0);
        assertEquals(TaskDetailDisplayNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.valueOf(8001), ((TaskModel) detail.getSerializableExtra("taskMain")).getSubTaskId());

        EditText search = (EditText) activity.findViewById(R.id.search_view);
        search.setText("扫店");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForRows(8002L);

        // the to-attack tab lists the finished shop scans and drops the keyword
        activity.findViewById(R.id.tab2).performClick();
        waitForRows(8003L);
        assertEquals("", search.getText().toString());
    }

    /** Long-presses a row and picks "delete" in the context menu, as a user does. */
    private void deleteRow(int position) {
        assertTrue(list.getChildAt(position).performLongClick());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }

    @Test
    public void onlyTheCreatorDeletesATaskFromTheLongPressMenu() throws Exception {
        open();
        waitForRows(8001L, 8002L, 8004L, 8005L);
        // the patrol was created by someone else: refused, the backend keeps it
        deleteRow(0);
        assertEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNotNull(server.getStore().find("tasks", "subTaskId", 8001L));

        deleteRow(1);
        waitForRows(8001L, 8004L, 8005L);
        assertNull(server.getStore().find("tasks", "subTaskId", 8002L));

        // on the to-attack tab a delete reloads that tab's list
        activity.findViewById(R.id.tab2).performClick();
        waitForRows(8003L);
        deleteRow(0);
        waitForRows();
        assertNull(server.getStore().find("tasks", "subTaskId", 8003L));
    }

    @Test
    public void pullingUpReachesEveryTaskAndADeleteReloadsTheFirstPage() throws Exception {
        // 22 more open patrols of the sales user: 26 tasks, a full page of 20 and 6 more
        List<Long> all = new ArrayList<Long>(Arrays.asList(8001L, 8002L, 8004L, 8005L));
        for (long id = 8101; id <= 8122; id++) {
            server.getStore().list("tasks").add(JSON.parseObject("{\"taskMainId\":" + (id - 1000) + ",\"subTaskId\":" + id
                    + ",\"tmbTypeCode\":\"TT_2_XD\",\"taskName\":\"巡店\",\"priority\":1,\"taskStatus\":\"1\","
                    + "\"taskFinishTime\":1893427200000,\"workShopId\":3001,\"taskCreateUser\":\"1001\",\"executorId\":1001}"));
            all.add(id);
        }
        open();
        waitForRows(all.subList(0, 20).toArray(new Long[0]));
        list.setSelection(19);
        AppTestSupport.pull(activity.findViewById(R.id.refresh_view), -300);
        waitForRows(all.toArray(new Long[0]));

        // pulled down to the first page again, a delete there shows the first page without the task
        list.setSelection(0);
        AppTestSupport.pull(activity.findViewById(R.id.refresh_view), 300);
        waitForRows(all.subList(0, 20).toArray(new Long[0]));
        deleteRow(1);
        all.remove(8002L);
        waitForRows(all.subList(0, 20).toArray(new Long[0]));
    }

    @Test
    public void afterARotationTheFirstFixReloadsOnlyTheNewList() throws Exception {
        // no fix yet: the list is asked for without a position, so the first fix reloads it
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        ActivityController<PlatformManageActivity> c = open();
        waitForRows(8001L, 8002L, 8004L, 8005L);
        PlatformManageActivity rotated = activity;
        int shown = ShadowDialog.getShownDialogs().size();

        // the user reaches the shop and turns the phone; the new screen starts location and gets the fix
        System.setProperty("location.latitude", "31.204");
        System.setProperty("location.longitude", "121.5906");
        activity = c.recreate().get();
        list = (ListView) activity.findViewById(R.id.listView);
        AppTestSupport.waitUntil("the distance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0
                        && "0m".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());
            }
        });
        // the destroyed screen put up no loading dialog of its own
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNotSame("a loading dialog on the destroyed screen", rotated,
                    ((ContextWrapper) d.getContext()).getBaseContext());
        }
    }

    @Test
    public void cachedSubmissionIsResentWithTheSyncIcon() throws Exception {
        // a mechanic-entry submission that failed earlier, stored as SubmitTask stores it
        MechanicList mechanic = new MechanicList();
        mechanic.setEmployeeType("Mechanic");
        mechanic.setName("周强");
        mechanic.setMobile("13700000009");
        TaskSave save = new TaskSave();
        save.setSubTaskId(8004L);
        save.setTaskMainId(7004L);
        save.setTmbTypeCode("TT_2_MR");
        save.setWorkshopEmployeeList(Collections.singletonList(mechanic));
        UploadService cached = new UploadService();
        cached.setSubTaskId(8004L);
        cached.setTaskMainId(7004L);
        cached.setUpjson(JSON.toJSONString(save));
        final UploadServiceDao dao = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getmUploadServiceDao();
        dao.insert(cached);

        // offline: the automatic attempt on opening fails and the row stays
        server.stop();
        ActivityController<PlatformManageActivity> c = open();
        final View sync = activity.findViewById(R.id.refush);
        AppTestSupport.waitUntil("the failed attempt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sync.isShown();
            }
        });
        assertEquals(1, dao.count());

        // back online, the list reloads on return and shows the sync icon; a tap sends the row
        server.start(-1);
        c.pause().resume();
        waitForRows(8001L, 8002L, 8005L);
        assertTrue(sync.isShown());
        sync.performClick();
        AppTestSupport.waitUntil("the sync", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("同步完成");
            }
        });
        assertEquals(0, dao.count());
        assertFalse(sync.isShown());
        assertEquals("4", server.getStore().find("tasks", "subTaskId", 8004L).getString("taskStatus"));
        assertNotNull(server.getStore().find("employees", "mobile", "13700000009"));
    }
}
