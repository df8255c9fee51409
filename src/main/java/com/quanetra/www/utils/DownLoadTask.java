/*
 * Downloads a file over HTTP on a background thread into a given directory, showing a percentage
 * dialog while it runs. doInBackground calls downLoad, whose publishProgress calls feed
 * onProgressUpdate. onPostExecute then closes the dialog and either reports failure, or notifies
 * the listener and opens the file or announces its saved path. A listener must be set before
 * execute for it to be called.
 */
package com.quanetra.www.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.callback.IFileDownloaded;
import com.example.scan.utensils.SimpleLogUtil;
import com.example.scan.widgets.dialog.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器下载文件的，下载完成后直接打开供用户选择
 */
public final class DownLoadTask extends AsyncTask<String, Integer, File> {

	private final Activity mActivity;
	private boolean openWhenLoaded = true;
	private boolean showToast = true;
	private final MyDialog mDialog;
	/**
	 * Fallback size used when the server sends no Content-Length; it also decides whether an
	 * existing local file counts as complete.
	 */
	private final long mFileSize;
	private IFileDownloaded mFileLoadListener = null;

	public DownLoadTask(Activity activity, boolean openitWhenLoaded,
			boolean showToast, Long fileSize) {
		openWhenLoaded = openitWhenLoaded;
		this.showToast = showToast;
		mActivity = activity;
		mFileSize = fileSize;
		mDialog = MyDialog.laterpleaseDialogInstance(activity);
	}

	public File downLoad(String serverpath, String dirPath, String filename) {
		try {

			URL url = new URL(serverpath);
			// 创建连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// getResponseCode sends the request; any status other than 200 yields null, which
			// onPostExecute treats as failure.
			if (conn.getResponseCode() == 200) {
				// 获取到的是文件的大小，未知时使用传入的大小
				long max = conn.getContentLength();
				if (max == -1)
					max = mFileSize;
				
				SimpleLogUtil.i(this,"内容大小：" + max);

				InputStream is = conn.getInputStream();
				File file = new File(dirPath, filename);
				// 本地存在相同名称的文件
				if (file.exists()) {
					// A local file whose length equals the expected size is returned as is without
					// reading the body; otherwise it is replaced.
					if (file.length() == max)// 大小相同
						return file;
					else {
						file.delete();
						file.createNewFile();
					}
				}
				FileOutputStream fos = new FileOutputStream(file);
				int len = 0;
				byte[] buffer = new byte[1024];
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// 获取当前下载量
					if (max > 0)
						publishProgress((int) (total * 100f / max));
				}
				publishProgress(100);
				fos.flush();
				fos.close();
				is.close();
				return file;
			}
			// 响应吗不是200，请求失败
			else {
				return null;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		mDialog.setMessage(mActivity.getString(R.string.loading_with_percent,
				0));
		mDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		SimpleLogUtil.i(this,"下载进度：" + values[0]);
		mDialog.setMessage(mActivity.getString(R.string.loading_with_percent,
				values[0]));
	}

	@Override
	protected void onPostExecute(File result) {
		mDialog.dismiss();
		if(result==null){
			if(showToast)Tools.showToast(mActivity, R.string.savefailed,
					1);
			return;
		}
		
		else if(mFileLoadListener!=null){
			mFileLoadListener.onDownloadOK(result.getAbsolutePath());
		}
		// Opening takes precedence; the saved-path toast and album scan happen only when the file
		// is not opened and toasts are allowed.
		if (openWhenLoaded)
			FileUtils.openFile(mActivity, result);
		else if (showToast) {
			Tools.showToast(mActivity, "保存于：" + result.getAbsolutePath(), Toast.LENGTH_LONG);
			FileUtils.scanAntaAlbum(mActivity);
		}
	}

	@Override
	protected File doInBackground(String... params) {
		// 参数依次为：服务器地址、保存目录、文件名
		return downLoad(params[0], params[1], params[2]);
	}

	public AsyncTask<String, Integer, File> setFileLoadListener(
			IFileDownloaded mFileLoadListener) {
		this.mFileLoadListener = mFileLoadListener;
		return this;
	}
}
