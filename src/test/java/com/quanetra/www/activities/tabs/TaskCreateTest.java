/*
 * Exercises task creation against a local backend, after a sales log-in in setUp whose returned
 * intent is not used. One test follows the full path: the plus button's template popup, then a
 * shop row in SearchWorkshopListActivity, then the create screen's next button, then the opened
 * task screen. The other starts the create screen with only a template and must pick the shop
 * through WorkshopActivity first. Each screen is built from the intent the previous screen
 * recorded. Both tests end by reading the created task back from the backend store by its sub-task
 * id.
 */
package com.quanetra.www.activities.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.SearchWorkshopListActivity;
import com.quanetra.www.activities.taskcreate.TaskCreateFragmentActivity;
import com.quanetra.www.activities.taskcreate.WorkshopActivity;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.activities.work.TechnicianActivity;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.widgets.metro.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Creating a task from a template. */
@RunWith(RobolectricTestRunner.class)
public class TaskCreateTest {

    /**
     * Used after creation to look up the stored task by sub-task id.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        System.setProperty("location.latitude", "31.204");
        System.setProperty("location.longitude", "121.5906");
        // Static default tab, set to 0 before PlatformManageActivity is built.
        TabConstant.Default_Activiate_Tab = 0;
        // Only the signed-in session matters here; the screens are built later without the
        // returned intent.
        AppTestSupport.logIn("sales", "sales123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** Waits until the list shows a row with the text name and clicks it. */
    private static void clickItemNamed(final ListView list, final String name) throws Exception {
        // A one-element array lets the anonymous Callable hand the found index back; it stays -1
        // until a matching row is seen.
        final int[] at = {-1};
        AppTestSupport.waitUntil(name + " in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is checked for null on every pass because the list may have none
                // until its data loads; each row is inflated through getView with no recycled
                // view.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (shows(list.getAdapter().getView(i, null, list), name)) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // performItemClick with a null view still calls the screen's item click listener with the
        // found position as both position and id.
        list.performItemClick(null, at[0], at[0]);
    }

    /**
     * Depth-first search of a row's view tree: true when the view itself or any descendant is a
     * TextView whose text equals the string exactly. contentEquals compares characters, so styled
     * text still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fails unless the intent targets the expected class, then builds that activity through the
     * full lifecycle, since Robolectric records a started activity without launching it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent next) {
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void plusMenuTemplateThenShopCreatesTaskAndOpensIt() throws Exception {
        PlatformManageActivity list = Robolectric.buildActivity(PlatformManageActivity.class).setup().get();
        // The plus button opens a PopupMenu, fetched as the application's latest popup window and
        // polled until it is showing.
        list.findViewById(R.id.interations).performClick();
        final PopupMenu[] menu = new PopupMenu[1];
        AppTestSupport.waitUntil("the template menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                menu[0] = (PopupMenu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return menu[0] != null && menu[0].isShowing();
            }
        });
        // Picks the template by its visible row text, which leads on to the shop list.
        clickItemNamed(menu[0].listView(), "门店巡店");

        SearchWorkshopListActivity shops = start(SearchWorkshopListActivity.class,
                shadowOf(list).getNextStartedActivity());
        clickItemNamed((ListView) shops.findViewById(R.id.listView), "明达汽修");

        TaskCreateFragmentActivity create = start(TaskCreateFragmentActivity.class,
                shadowOf(shops).getNextStartedActivity());
        // With both template and shop chosen, next creates the task on the backend and opens it.
        create.findViewById(R.id.next_btn).performClick();
        TaskModel opened = (TaskModel) waitForStart(create, TaskDetailDisplayNewActivity.class)
                .getSerializableExtra("taskMain");

        // The stored task must carry the patrol template's type code, the picked shop's id 3001
        // and the signed-in user's id 1001 as executor.
        JSONObject held = server.getStore().find("tasks", "subTaskId", opened.getSubTaskId());
        assertEquals("TT_2_XD", held.getString("tmbTypeCode"));
        assertEquals(3001L, held.getLongValue("workShopId"));
        assertEquals(1001L, held.getLongValue("executorId"));
    }

    @Test
    public void createScreenNeedsAShopPickedFromTheWorkshopList() throws Exception {
        // the template alone, as the template list and the workshop's "go patrol" pass it
        TaskMb template = new TaskMb();
        // Only the "taskMb" extra is set, so the create screen starts with no shop chosen.
        template.setMbId(503L);
        template.setTmbTypeCode("TT_2_MR");
        template.setMbName("技师录入");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCreateFragmentActivity.class);
        intent.putExtra("taskMb", template);
        TaskCreateFragmentActivity create = start(TaskCreateFragmentActivity.class, intent);

        // Pressing next without a shop must be refused with the please_fill_mendian toast.
        create.findViewById(R.id.next_btn).performClick();
        assertEquals(create.getString(R.string.please_fill_mendian), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.select_workshop_layout).performClick();
        // The shop row starts WorkshopActivity; this intent is reused below so the picker's result
        // is matched to this request.
        Intent pick = shadowOf(create).getNextStartedActivity();
        WorkshopActivity picker = start(WorkshopActivity.class, pick);
        clickItemNamed((ListView) picker.findViewById(R.id.listView), "顺风汽车养护");
        // The picker's result is delivered by hand, since Robolectric does not pass results
        // between separately built activities.
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        create.findViewById(R.id.next_btn).performClick();
        // A TT_2_MR template opens TechnicianActivity after creation, whereas the first test's
        // TT_2_XD template opens TaskDetailDisplayNewActivity.
        TaskModel opened = (TaskModel) waitForStart(create, TechnicianActivity.class).getSerializableExtra("taskMain");
        JSONObject held = server.getStore().find("tasks", "subTaskId", opened.getSubTaskId());
        assertEquals("TT_2_MR", held.getString("tmbTypeCode"));
        // 3002 is the workshop id stored for the shop picked in WorkshopActivity.
        assertEquals(3002L, held.getLongValue("workShopId"));
    }

    /**
     * Polls until the activity has started a screen, then checks that screen's class and that it
     * carries a "taskMain" extra. getNextStartedActivity removes the intent it returns, so the
     * found intent is kept in next[0] rather than fetched again.
     */
    private static Intent waitForStart(final Activity from, Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitUntil("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getSerializableExtra("taskMain"));
        return next[0];
    }
}
