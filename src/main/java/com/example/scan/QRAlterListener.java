/*
 * Turns a "QR_Removed" broadcast into one call on the JBarcodeAlterListener passed to the
 * constructor, unpacking the four extras in the order onRemoved takes them; a broadcast with any
 * other action is ignored.
 */
package com.example.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.scan.interfaces.JBarcodeAlterListener;

/**
 * Receives "QR_Removed", sent by the detail screens after they delete a scanned code, and passes
 * it on to the sheet screen so that it lowers the SKU's count. Extras: "sku", "code", "codeType"
 * and "delNum" (the number of bottles the deletion removed).
 */
public class QRAlterListener extends BroadcastReceiver {

    private final JBarcodeAlterListener mListener;

    public QRAlterListener(JBarcodeAlterListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("QR_Removed".equals(intent.getAction())) {
            // A missing "delNum" extra reads as 0, so the listener is then told that no bottles
            // went; a missing string extra arrives as null.
            mListener.onRemoved(intent.getStringExtra("sku"), intent.getStringExtra("code"),
                    intent.getStringExtra("codeType"), intent.getIntExtra("delNum", 0));
        }
    }
}
