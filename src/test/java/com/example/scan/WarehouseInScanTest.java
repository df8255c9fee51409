/*
 * Walks in-stock scanning from the scanner home through the sheet list to a sheet, against a
 * backend started per test. openSheet presses digit key 1, taps one of the two listed sheets and
 * waits until its lines are loaded; codes then come in through ScanSteps.cameraScan and the count
 * is read from the quantity field of the first row. Tests cover confirming a sheet to the backend,
 * repeated codes, an emptied quantity, a product added to a sheet, deletion in the SKU detail and
 * stack screens, and cancelling.
 */
package com.example.scan;

import static com.example.scan.ScanSteps.cameraScan;
import static com.example.scan.ScanSteps.waitForFinish;
import static com.quanetra.www.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.example.scan.dao.WareInProduct;
import com.example.scan.utensils.JSONRPCUtil;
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

import java.util.concurrent.Callable;

/** In-stock scan, from the sheet list to the confirmed sheet on the backend. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseInScanTest {

    /**
     * Kept from setUp so confirmed sheets can be read from the backend's store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void scannedBottleIsCountedAndTheConfirmedSheetReachesTheBackend() throws Exception {
        WarehouseInActivity sheet = openSheet(0);
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");

        // btn1 asks for confirmation; the positive button sends the sheet and the screen finishes
        // with RESULT_OK.
        sheet.findViewById(R.id.btn1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFinish(sheet);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        // The stored sheet is found by its stockInNo; after confirming it has status "2", the
        // scanning user, the code and an actual count of 1.
        JSONObject held = server.getStore().find("inStocks", "stockInNo", "RK20240001");
        assertEquals("2", held.getString("status"));
        assertEquals("clerk", held.getString("scanPersonName"));
        assertEquals("B0001", held.getJSONArray("qrCodeList").getJSONObject(0).getString("code"));
        assertEquals(1, held.getJSONArray("productList").getJSONObject(0).getIntValue("actualInCount"));
    }

    @Test
    public void aBottleScannedTwiceIsCountedOnce() throws Exception {
        WarehouseInActivity sheet = openSheet(0);
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");
        // The repeated code only raises the escaped toast; the count stays at 1.
        cameraScan(sheet, "B0001");
        ScanSteps.waitForToast("\u8bf7\u4e0d\u8981\u91cd\u590d\u626b\u7801\uff01");
        waitForCount(sheet, "1");
    }

    @Test
    public void anEmptiedQuantityCountsAsZero() throws Exception {
        WarehouseInActivity sheet = openSheet(0);
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");
        // The quantity field of the first row, inside listview1.
        EditText quantity = (EditText) ((AbsListView) sheet.findViewById(R.id.listview1))
                .getChildAt(0).findViewById(R.id.edtQuatity);
        // The value is checked when the field loses focus: emptied, it is set back to "0", and the
        // saved line that JSONRPCUtil.getSheetInProds reads back has actual count 0.
        quantity.requestFocus();
        quantity.setText("");
        quantity.clearFocus();
        assertEquals("0", quantity.getText().toString());
        assertEquals(0, JSONRPCUtil.getSheetInProds("RK20240001").get(0).getActualInCount().intValue());
    }

    @Test
    public void aCancelledRescanOfAnAddedProductAddsNothing() throws Exception {
        // Row 1 is a sheet without SKU-001, so scanning its bottles asks whether to add the
        // product.
        WarehouseInActivity sheet = openSheet(1);
        // SKU-001 is not on this sheet: it is added once confirmed, and a second bottle asks again
        scanAndAnswer(sheet, "B0001", DialogInterface.BUTTON_POSITIVE);
        // Confirming adds SKU-001 as a second row.
        ScanSteps.waitForRows((AbsListView) sheet.findViewById(R.id.listview1), 2);
        // The second bottle asks again; cancelling it must leave the added line at 1.
        scanAndAnswer(sheet, "B0002", DialogInterface.BUTTON_NEGATIVE);

        // If the loop ends without SKU-001, the added line was lost and the test fails.
        for (WareInProduct product : JSONRPCUtil.getSheetInProds("RK20240002")) {
            if ("SKU-001".equals(product.getSku())) {
                assertEquals(1, product.getActualInCount().intValue());
                return;
            }
        }
        throw new AssertionError("the added product is not kept");
    }

    private static void scanAndAnswer(Activity sheet, String code, int button) throws Exception {
        // The dialog already latest is remembered so the wait ends only on a new one that is
        // showing; without it the previous confirmation would end the wait at once.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        cameraScan(sheet, code);
        waitUntil("the confirmation", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && latest != before && latest.isShowing();
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void deletingTheBoxInTheSkuDetailLowersTheSheetCount() throws Exception {
        WarehouseInActivity sheet = openSheet(1);
        cameraScan(sheet, "X0001");
        // One scan of this code adds 12 to the count.
        waitForCount(sheet, "12");

        // tv_action opens the SKU detail screen with the codes of the sheet.
        sheet.findViewById(R.id.tv_action).performClick();
        WarehouseInSKUDetailActivity detail = Robolectric.buildActivity(WarehouseInSKUDetailActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        final ExpandableListView groups = (ExpandableListView) detail.findViewById(R.id.listview1);
        // One child means one group; after the click two means the group and its one code row are
        // shown.
        waitUntil("the codes of the sheet", new Callable<Boolean>() {
            public Boolean call() {
                return groups.getChildCount() == 1;
            }
        });
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        waitUntil("the expanded group", new Callable<Boolean>() {
            public Boolean call() {
                return groups.getChildCount() == 2;
            }
        });
        String shown = AppTestSupport.screenText(detail);
        assertTrue(shown, shown.contains("12") && shown.contains("箱码: X0001"));
        // Clicking col_value of the code row asks to delete it; the positive button confirms.
        groups.getChildAt(1).findViewById(R.id.col_value).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the detail screen's "QR_Removed" broadcast reaches the sheet screen
        waitForCount(sheet, "0");
    }

    @Test
    public void cancelDropsTheScansSoTheSameBottleCountsAgain() throws Exception {
        WarehouseInActivity sheet = openSheet(0);
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");

        // cancelScans drops the sheet's scans, so the same bottle is not refused as repeated.
        ScanSteps.cancelScans(sheet);
        waitForCount(sheet, "0");
        cameraScan(sheet, "B0001");
        waitForCount(sheet, "1");
    }

    @Test
    public void aStackRowOpensItsBottlesAndDeletingOneLowersTheSheetCount() throws Exception {
        WarehouseInActivity sheet = openSheet(0);
        cameraScan(sheet, "T0001");
        // This code stands for a stack: it adds 2, and its inner codes are B0001 and B0002.
        waitForCount(sheet, "2");

        // Tapping the first code row through the SKU detail screen yields the intent that opens
        // the stack's detail.
        WarehouseInBoxstackDetailActivity stack = Robolectric.buildActivity(WarehouseInBoxstackDetailActivity.class,
                ScanSteps.tapFirstCodeRow(sheet, WarehouseInSKUDetailActivity.class)).setup().get();
        ScanSteps.deleteFirstInnerCode(stack, "B0001", "B0002");
        // Deleting one inner bottle lowers the sheet from 2 to 1.
        waitForCount(sheet, "1");
    }

    /** Opens the in-stock list from the scanner home (digit key 1) and taps the sheet at the given row. */
    private static WarehouseInActivity openSheet(int row) throws Exception {
        // Digit key 1 on the scanner home starts the in-stock sheet list.
        WarehouseInSheetActivity list = Robolectric.buildActivity(WarehouseInSheetActivity.class,
                ScanSteps.pressKey(ScanSteps.openHome(), KeyEvent.KEYCODE_1)).setup().get();
        final AbsListView rows = (AbsListView) list.findViewById(R.id.listview1);
        // This backend lists two in-stock sheets.
        waitUntil("the sheet list", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        // The row index is passed as both position and id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        WarehouseInActivity sheet = Robolectric.buildActivity(WarehouseInActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waiting for 0 makes sure the lines are loaded before a test scans.
        waitForCount(sheet, "0");
        return sheet;
    }

    private static void waitForCount(Activity sheet, String count) throws Exception {
        // In-stock sheets show their count in edtQuatity of the listview1 rows.
        ScanSteps.waitForCount(sheet, R.id.listview1, R.id.edtQuatity, count);
    }
}
