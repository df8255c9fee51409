/*
 * Drives the scanner home screen under Robolectric against a backend that is started before each
 * test and stopped after it, and checks which logged-in roles get the warehouse menu. Each test
 * logs in, builds MainActivity from an explicit intent or from the intent the Me tab starts, then
 * acts through menu clicks, digit keys or the scanner device's broadcast. Sheet-number lookups
 * finish asynchronously, so their results are polled with AppTestSupport.waitUntil instead of read
 * at once. The last test pauses the home once the out-stock sheet is in front and checks that
 * later scans reach only that sheet.
 */
package com.example.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.MeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

/** The scanner home (com.example.scan.MainActivity) and its role gate. */
@RunWith(RobolectricTestRunner.class)
public class ScannerHomeTest {

    @Before
    public void setUp() throws Exception {
        // A backend is started for every test and stopped in tearDown, so each test works against
        // one it started itself.
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void partnerSeesTheWarehouseMenuAndOpensTheInStockList() throws Exception {
        AppTestSupport.logIn("partner", "admin123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();

        // listview1 holds the menu; for this role it must be VISIBLE.
        ListView menu = (ListView) home.findViewById(R.id.listview1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        String text = AppTestSupport.screenText(home);
        // The whole screen text is the failure message, so a failed check shows what was on
        // screen.
        assertTrue(text, text.contains("1. 入库") && text.contains("2. 出库") && text.contains("3. 库存盘点"));

        // Clicking position 0 (the first entry) must start the in-stock sheet list;
        // getNextStartedActivity takes the recorded start intent without launching that screen.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(WarehouseInSheetActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedSheetNumberOpensTheOutStockSheet() throws Exception {
        AppTestSupport.logIn("partner", "admin123");
        final MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();
        // a barcode (type 106) from the scanner device, as it broadcasts it
        byte[] bytes = "CK20240001".getBytes("UTF-8");
        // The broadcast carries the code bytes under the extra "barocode", their count under
        // "length" and the type as a byte, the extras the screen reads from the device's action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("urovo.rcv.message")
                .putExtra("barocode", bytes).putExtra("length", bytes.length).putExtra("barcodeType", (byte) 106));
        // A one-element array lets the anonymous Callable hand back the intent it polled, since a
        // captured local must be final.
        final Intent[] started = new Intent[1];
        // The sheet is looked up asynchronously, so a start is recorded only later; the wait ends
        // as soon as one intent appears.
        AppTestSupport.waitUntil("the sheet lookup", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(home).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The scanned number opens the out-stock sheet and is passed on unchanged in the "sheetno"
        // extra.
        assertEquals(WarehouseOutActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("CK20240001", started[0].getStringExtra("sheetno"));
    }

    @Test
    public void mechanicReachesTheScannerFromMeButGetsNoMenu() throws Exception {
        // logIn returns the intent for the Me tab of the logged-in role.
        Intent me = AppTestSupport.logIn("mechanic", "mech123");
        MeActivity meActivity = Robolectric.buildActivity(MeActivity.class, me).setup().get();
        // The jshx view on the Me tab starts the scanner home; that exact intent builds the home
        // below.
        meActivity.findViewById(R.id.jshx).performClick();
        Intent scanner = shadowOf(meActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), scanner.getComponent().getClassName());

        // The controller is kept instead of the activity because ScanSteps.pressKey takes the
        // controller.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, scanner).setup();
        // For this role the menu is hidden (GONE) and emptyView is shown in its place.
        assertEquals(View.GONE, home.get().findViewById(R.id.listview1).getVisibility());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.emptyView).getVisibility());
        // nor do the digit keys open a menu screen
        assertNull(ScanSteps.pressKey(home, KeyEvent.KEYCODE_1));
    }

    @Test
    public void clerkMechanicGetsTheMenuAndAScannedInStockSheetOpensNoOutStockScreen() throws Exception {
        // The clerk also reaches the scanner through the Me tab, but unlike the mechanic is shown
        // the menu.
        Intent me = AppTestSupport.logIn("clerk", "clerk123");
        MeActivity meActivity = Robolectric.buildActivity(MeActivity.class, me).setup().get();
        meActivity.findViewById(R.id.jshx).performClick();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(meActivity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.listview1).getVisibility());

        // the scanner home opens only out-stock sheets; an in-stock sheet's number is reported as no sheet
        ScanSteps.deviceScan("RK20240001", 106);
        // No screen is started here, so the wait ends on a toast whose text equals the
        // nonexistence_of_sheet string resource.
        AppTestSupport.waitUntil("the sheet lookup", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getString(R.string.nonexistence_of_sheet).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Checked after the toast, so the lookup has finished and still started no out-stock
        // screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void digitKeyFourOpensNothing() throws Exception {
        ActivityController<MainActivity> home = ScanSteps.openHome();
        // Key 4 has no menu entry: pressKey yields null when nothing starts, and the home stays
        // open.
        assertNull(ScanSteps.pressKey(home, KeyEvent.KEYCODE_4));
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void aScanReachesOnlyTheScreenInFront() throws Exception {
        final ActivityController<MainActivity> home = ScanSteps.openHome();
        ScanSteps.deviceScan("CK20240001", 106);
        final Intent[] started = new Intent[1];
        AppTestSupport.waitUntil("the sheet lookup", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(home.get()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Pausing the home puts the sheet in front as a real start would; from here on the home
        // must ignore scan broadcasts.
        home.pause();
        WarehouseOutActivity sheet = Robolectric.buildActivity(WarehouseOutActivity.class, started[0]).setup().get();
        // The sheet's first row quantity reads 0 once its lines are loaded, before any bottle is
        // scanned.
        ScanSteps.waitForCount(sheet, R.id.listview1, R.id.edtQuatity, "0");

        // the sheet number again, then a bottle: the home underneath must not open a second sheet
        ScanSteps.deviceScan("CK20240001", 106);
        // A type 0 code is a bottle; only the sheet counts it, raising its first row to 1.
        ScanSteps.deviceScan("B0001", 0);
        ScanSteps.waitForCount(sheet, R.id.listview1, R.id.edtQuatity, "1");
        // The home received the repeated sheet number too, yet recorded no second start.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
