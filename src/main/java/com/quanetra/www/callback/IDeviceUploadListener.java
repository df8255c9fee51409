/*
 * Reports an upload outcome: onUploadSuccess takes a message, and onUploadFailed takes a code and
 * a message.
 */
package com.quanetra.www.callback;

public interface IDeviceUploadListener {
    void onUploadSuccess(String msg);
    void onUploadFailed(String code, String msg);
}
