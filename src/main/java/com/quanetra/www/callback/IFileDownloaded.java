/*
 * Callback contract that hands a path string to onDownloadOK and returns nothing.
 */
package com.quanetra.www.callback;

public interface IFileDownloaded {
    void onDownloadOK(String path);
}
