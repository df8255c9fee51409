/*
 * Registers a QRAlterListener for "QR_Removed" on the test application, sends one such broadcast,
 * runs the main looper and checks that the wrapped JBarcodeAlterListener got exactly one call
 * carrying the intent's extras.
 */
package com.example.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.example.scan.interfaces.JBarcodeAlterListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A deletion on a detail screen reaches the sheet screen as the "QR_Removed" broadcast, so that
 * the SKU's scanned count goes down by the bottles removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRAlterListenerTest {

    @Test
    public void theRemovedCodeAndItsBottleCountReachTheSheetScreen() {
        // Each call is joined into one string, so one assertion checks every argument and its
        // order.
        final List<String> calls = new ArrayList<String>();
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction("QR_Removed");
        app.registerReceiver(new QRAlterListener(new JBarcodeAlterListener() {
            @Override
            public void onRemoved(String productCode, String qr, String labelType, int count) {
                calls.add(productCode + "|" + qr + "|" + labelType + "|" + count);
            }
        }), filter);

        // As WarehouseInBoxstackDetailActivity.notifyChanged sends it.
        Intent intent = new Intent("QR_Removed");
        // Extras map to arguments as the expected string shows: sku, code, codeType, then delNum
        // as the count; delNum is an int and codeType a string.
        intent.putExtra("sku", "SKU-A");
        intent.putExtra("code", "BOX-1");
        intent.putExtra("delNum", 12);
        intent.putExtra("codeType", "2");
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it is idled before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertEquals("SKU-A|BOX-1|2|12", calls.get(0));
    }
}
