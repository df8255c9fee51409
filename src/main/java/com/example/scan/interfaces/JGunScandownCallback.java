/*
 * Callback that takes a Context and Intent pair, as a broadcast receiver does.
 */
package com.example.scan.interfaces;

import android.content.Context;
import android.content.Intent;

public interface JGunScandownCallback {
    void doReceive(Context context, Intent intent);
}
