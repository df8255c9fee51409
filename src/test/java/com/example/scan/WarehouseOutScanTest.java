/*
 * Robolectric tests drive the out-stock scanning screens against a backend started before and
 * stopped after each test. Most tests open the first sheet through the scanner home and the sheet
 * list, then feed camera scans through ScanSteps and wait for the sheet's count to settle. Screens
 * opened by an intent are built by hand from the intent the previous screen started. The confirm
 * test then reads the backend's store to check what the app sent.
 */
package com.example.scan;

import static com.example.scan.ScanSteps.cameraScan;
import static com.example.scan.ScanSteps.waitForFinish;
import static com.example.scan.ScanSteps.waitForToast;
import static com.quanetra.www.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Out-stock scan, from the sheet list to the confirmed sheet on the backend. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseOutScanTest {

    /**
     * Assigned in setUp; only tests that inspect or seed the backend store read it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Stops the backend through the static helper rather than through the server field.
        AppTestSupport.stopBackend();
    }

    @Test
    public void scannedBottlesAreCountedAndTheConfirmedSheetReachesTheBackend() throws Exception {
        WarehouseOutActivity sheet = openFirstSheet();
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");
        cameraScan(sheet, "B0002");
        waitForCount(sheet, "2");

        // The button only raises a confirm dialog, so its positive button must be pressed before
        // the sheet can finish.
        sheet.findViewById(R.id.btn1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFinish(sheet);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        // Status "2" marks the confirmed sheet, while the extra sheets seeded in the load-more
        // test carry "1". Both scanned codes land in qrCodeList and both count toward the first
        // product.
        JSONObject held = server.getStore().find("outStocks", "stockOutNo", "CK20240001");
        assertEquals("2", held.getString("status"));
        assertEquals(2, held.getJSONArray("qrCodeList").size());
        assertEquals(2, held.getJSONArray("productList").getJSONObject(0).getIntValue("actualOutCount"));
    }

    @Test
    public void aRepeatedOrUnknownCodeIsRefused() throws Exception {
        WarehouseOutActivity sheet = openFirstSheet();
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");

        // The repeated code and the unknown code are each refused by a toast, and the check
        // further down shows the count stays at 1.
        cameraScan(sheet, "B0001");
        waitForToast("请不要重复扫码！");
        cameraScan(sheet, "Z9999");
        waitForToast("未找到条码 Z9999 对应的产品");
        waitForCount(sheet, "1");
    }

    @Test
    public void afterCancelAProductOfTheSheetIsCountedAgain() throws Exception {
        WarehouseOutActivity sheet = openFirstSheet();
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");

        // Cancelling clears the count to 0 and frees B0001, so the same code is counted again
        // instead of being refused as a repeat.
        ScanSteps.cancelScans(sheet);
        waitForCount(sheet, "0");
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");
    }

    @Test
    public void aStackRowOpensItsBottlesAndDeletingOneLowersTheSheetCount() throws Exception {
        WarehouseOutActivity sheet = openFirstSheet();
        // One stack code counts as two bottles, the B0001 and B0002 that its detail screen lists.
        cameraScan(sheet, "T0001");
        waitForCount(sheet, "2");

        // The intent captured from tapping the first code row is what starts the stack detail
        // screen.
        WarehouseOutBoxstackDetailActivity stack = Robolectric.buildActivity(WarehouseOutBoxstackDetailActivity.class,
                ScanSteps.tapFirstCodeRow(sheet, WarehouseOutSKUDetailActivity.class)).setup().get();
        ScanSteps.deleteFirstInnerCode(stack, "B0001", "B0002");
        waitForCount(sheet, "1");
    }

    @Test
    public void anEmptyLoadMoreAfterAFullPageKeepsTheSheetsListed() throws Exception {
        // 19 more open sheets: a full first page of 20, and an empty second page
        for (int i = 2; i <= 20; i++) {
            // The numbers run from CK20241002 at i = 2 to CK20241020 at i = 20.
            server.getStore().list("outStocks").add(JSON.parseObject("{\"stockOutNo\":\"CK2024" + (1000 + i)
                    + "\",\"stockFrom\":\"2002\",\"stockFromType\":\"SP\",\"stockToOrgname\":\"明达汽修\","
                    + "\"status\":\"1\",\"createTime\":1714521600000}"));
        }
        WarehouseOutSheetActivity list = openSheetList();
        final AbsListView rows = (AbsListView) list.findViewById(R.id.listview1);
        waitUntil("20 sheets", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getCount() == 20;
            }
        });

        // Selecting the last row, index 19, puts the list at its end, so the pull below reaches
        // the next page.
        rows.setSelection(19);
        AppTestSupport.pull(list.findViewById(R.id.refresh_view), -300);
        waitForToast(list.getString(R.string.nomoredata));
        // The empty second page leaves the 20 rows of the first page in place.
        assertEquals(20, rows.getCount());
    }

    /** Opens the out-stock list from the scanner home (digit key 2). */
    private static WarehouseOutSheetActivity openSheetList() throws Exception {
        return Robolectric.buildActivity(WarehouseOutSheetActivity.class,
                ScanSteps.pressKey(ScanSteps.openHome(), KeyEvent.KEYCODE_2)).setup().get();
    }

    /** Opens the out-stock list and taps its first sheet. */
    private static WarehouseOutActivity openFirstSheet() throws Exception {
        WarehouseOutSheetActivity list = openSheetList();
        final AbsListView rows = (AbsListView) list.findViewById(R.id.listview1);
        waitUntil("the sheet list", new Callable<Boolean>() {
            public Boolean call() {
                // The default store yields one sheet; child 0 must exist as a view before it can
                // be clicked.
                return rows.getChildCount() == 1;
            }
        });
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // the row zooms before the sheet opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WarehouseOutActivity sheet = Robolectric.buildActivity(WarehouseOutActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // A freshly opened sheet shows a count of 0.
        waitForCount(sheet, "0");
        return sheet;
    }

    /**
     * Fixes the list and quantity view ids that every test reads its count from.
     */
    private static void waitForCount(Activity sheet, String count) throws Exception {
        ScanSteps.waitForCount(sheet, R.id.listview1, R.id.edtQuatity, count);
    }
}
