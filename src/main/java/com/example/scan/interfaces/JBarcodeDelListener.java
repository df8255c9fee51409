/*
 * Callback for deleting one list item, given its view, data and position.
 */
package com.example.scan.interfaces;

import android.view.View;

public interface JBarcodeDelListener<T> {
    void doDel(View view, T data, int position);
}
