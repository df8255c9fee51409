/*
 * Stand-in for zxing's CaptureActivity, the camera screen that reads a barcode and returns it.
 * There is no camera: the screen finishes at once. It answers RESULT_OK with the text in the
 * result extra "barcode", as the camera screen delivers a read code, when a code was handed to
 * it in its starting intent's extra "barcode"; otherwise it answers RESULT_CANCELED, as when the
 * user leaves the camera screen without reading anything.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String EXTRA_BARCODE = "barcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_BARCODE);
        if (code != null) {
            Intent result = new Intent();
            result.putExtra(EXTRA_BARCODE, code);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
