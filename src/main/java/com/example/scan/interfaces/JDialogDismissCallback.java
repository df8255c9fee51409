/*
 * Single no-argument callback telling a caller that a dialog has closed.
 */
package com.example.scan.interfaces;

/**
 * Dialog消失回调
 * <p/>
 */
public interface JDialogDismissCallback {
    void onPopFinished();
}
