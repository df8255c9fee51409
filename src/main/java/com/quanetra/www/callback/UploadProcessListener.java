/*
 * The default handlers only log through SimpleLogUtil, so a subclass that overrides nothing just
 * records the outcome.
 */
package com.quanetra.www.callback;

import com.example.scan.utensils.SimpleLogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Callbacks of a file upload (FileUtils): the HTTP reply as the async-http client delivers it on
 * the thread that created the listener, progress in bytes, and onFileNotFound when the local
 * file is gone before the upload starts. Override what is needed.
 */
public abstract class UploadProcessListener extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Called for responses the client counts as a success (2xx); the body is ignored here.
		SimpleLogUtil.i("UploadProcessListener", "upload finished: " + statusCode);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Logs the status code and the error together; the body is ignored.
		SimpleLogUtil.i("UploadProcessListener", "upload failed: " + statusCode + " " + error);
	}

	/**
	 * The file to upload does not exist; no request was sent. May be called on any thread.
	 */
	public void onFileNotFound(String filePath) {
		SimpleLogUtil.i("UploadProcessListener", "file not found: " + filePath);
	}
}
