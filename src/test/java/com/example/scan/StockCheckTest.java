/*
 * Runs a stock-take on StockCheckActivity against a backend started per test with the partner role
 * logged in, checking both the on-screen count and what the backend's store holds. The single test
 * scans two bottles by device broadcast, saves a draft, opens a fresh screen that restores it and
 * then finishes the take. open() waits for the warehouse spinner to fill, deviceScan imitates the
 * device broadcast, and waitForCount reads the stock-take list's count field.
 */
package com.example.scan;

import static com.example.scan.ScanSteps.waitForToast;
import static com.quanetra.www.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Stock-take with the handheld's scanner, saved for later and then finished. */
@RunWith(RobolectricTestRunner.class)
public class StockCheckTest {

    /**
     * Kept from setUp so the test can read the backend's store of drafts and finished takes.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.logIn("partner", "admin123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void scansAreCountedSavedForLaterRestoredAndFinished() throws Exception {
        StockCheckActivity check = open();
        deviceScan("B0001");
        waitForCount(check, "1");
        // cur_code shows the code last read.
        assertEquals("B0001", ((TextView) check.findViewById(R.id.cur_code)).getText().toString());
        // the screen drops a second read within a second (wall clock)
        Thread.sleep(1100);
        deviceScan("B0002");
        waitForCount(check, "2");

        // tv_action saves a draft: stockCheckDrafts keeps it under the key "1003", with warehouse
        // W01 and both bottles on its first detail line.
        check.findViewById(R.id.tv_action).performClick();
        waitForToast("暂存成功");
        JSONObject draft = server.getStore().map("stockCheckDrafts").getJSONObject("1003");
        assertEquals("W01", draft.getString("warehouseId"));
        assertEquals(2, draft.getJSONArray("detail").getJSONObject(0).getIntValue("quantity"));

        // A fresh screen opened after saving shows count 2, so the draft is loaded back from the
        // backend.
        final StockCheckActivity again = open();
        waitForCount(again, "2");
        // Finishing closes the screen, adds one stockChecks entry with the same count and removes
        // the draft under "1003".
        again.findViewById(R.id.check_finish_btn).performClick();
        waitForToast("盘点结束");
        assertTrue(again.isFinishing());
        JSONObject done = server.getStore().list("stockChecks").getJSONObject(0);
        assertEquals("服务商主仓", done.getString("warehouseName"));
        assertEquals(2, done.getJSONArray("detail").getJSONObject(0).getIntValue("quantity"));
        assertNull(server.getStore().map("stockCheckDrafts").get("1003"));
    }

    /** Opens the stock-take as the scanner home's third entry does, once its warehouses are in. */
    private static StockCheckActivity open() throws Exception {
        StockCheckActivity check = Robolectric.buildActivity(StockCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockCheckActivity.class)).setup().get();
        final Spinner warehouses = (Spinner) check.findViewById(R.id.ware_house_spinner);
        // The warehouses arrive asynchronously; this backend offers two, so a count of 2 means the
        // spinner is filled.
        waitUntil("the warehouses", new Callable<Boolean>() {
            public Boolean call() {
                return warehouses.getCount() == 2;
            }
        });
        return check;
    }

    /** The scanner device's broadcast, with the extras BaseActivity reads. */
    private static void deviceScan(String code) {
        // Bottle scans here use barcode type 0, as in the other scan tests.
        byte[] bytes = code.getBytes();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("urovo.rcv.message")
                .putExtra("barocode", bytes).putExtra("length", bytes.length).putExtra("barcodeType", (byte) 0));
    }

    private static void waitForCount(StockCheckActivity check, String count) throws Exception {
        // The stock-take screen shows its count in tx_count of the checkware_result_listview rows.
        ScanSteps.waitForCount(check, R.id.checkware_result_listview, R.id.tx_count, count);
    }
}
