/*
 * Downloads the file at the first URL passed to execute into download/ under external storage,
 * then opens it with the package-archive view intent. onPreExecute creates the spinner dialog that
 * onProgressUpdate and onPostExecute later use, so the task must be started with execute. The loop
 * checks for cancellation after each 4096-byte chunk.
 */
package com.quanetra.www.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * @ClassName: VerUpdateTask
 * @Description: 下载新版本安装包并启动安装
 */
public class VerUpdateTask extends AsyncTask<String, String, Boolean> {

	/**
	 * Set on the background thread and read in onPostExecute on the main thread.
	 */
	private String apk;
	private ProgressDialog dlg;
	private final Context context;
	private static final int MB_ = 1024 * 1024;

	public VerUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Only the first parameter is used.
		final String url = params[0];
		final File dest = Environment.getExternalStorageDirectory();
		apk = dest.getAbsolutePath() + "/download/chevron.apk";
		try {
			URL myUrl = new URL(url);
			File file = new File(apk);
			// Creates the download directory, so that FileOutputStream can open the file.
			file.getParentFile().mkdirs();
			/* Open a connection to that URL. */
			URLConnection ucon = myUrl.openConnection();
			/* Define InputStreams to read from the URLConnection. */
			InputStream is = ucon.getInputStream();
			ucon.getContentLength();
			FileOutputStream fos = new FileOutputStream(file);
			int current;
			int readed = 0;
			byte[] os = new byte[4096];
			while ((current = is.read(os)) != -1) {
				readed += current;
				fos.write(os, 0, current);
				if (isCancelled()) {
					fos.close();
					is.close();
					return false;
				}
				// Integer division, so 1,572,864 bytes reports "1MB", and anything under 1,048,576
				// reports "0MB".
				publishProgress(readed / MB_ + "MB");
			}
			fos.flush();
			fos.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
			Log.i("JSONRPCAsyncTask", "Download failed: " + url);
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		if (dlg.isShowing()) {
			dlg.cancel();
		}
		// A cancelled task shows neither the toast nor the installer.
		if (!isCancelled()) {
			if (!result) {
				Toast.makeText(context, "下载失败。", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(this.apk)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				// The caller is closed only when the context is an Activity.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dlg = new ProgressDialog(context);
		dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dlg.setTitle("提示");
		dlg.setMessage("更新中...");
		dlg.setIndeterminate(false);
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		dlg.setMessage("已下载... " + values[0]);
	}
}
