/*
 * Downloads an update APK in the background while a spinner dialog shows progress, then hands the
 * file to the package installer. onPreExecute shows the dialog. doInBackground streams the URL
 * into a fixed file under external storage's Download folder and publishes the megabytes received
 * so far. onPostExecute closes the dialog and then either shows a failure toast or starts the
 * install intent and finishes the calling Activity. The dlg and apk fields are set in earlier
 * phases and read in later ones, so execute takes exactly one URL argument.
 */
package com.example.scan.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.quanetra.www.application.ChevronApplication;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VerUpdateTask extends AsyncTask<String, String, Boolean> {
    /**
     * Bytes per megabyte (1024 × 1024), used to turn the byte count into whole megabytes.
     */
    private static final int MB_ = 1048576;
    final private Context context;
    private ProgressDialog dlg;
    private String apk;

    public VerUpdateTask(Context c) {
        context = c;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url;
        // An argument starting with "http" is used as is; anything else, such as "/apk/app.apk",
        // is appended to the application's global URL.
        if (params[0].startsWith("http")) {
            url = params[0];
        } else {
            url = ChevronApplication.globalURL() + params[0];
        }

        File dest = Environment.getExternalStorageDirectory();
        // Every run writes to the same path, so an earlier download is overwritten.
        apk = dest.getAbsolutePath() + "/Download/scanner.apk";

        try {
            URL myUrl = new URL(url);
            File file = new File(apk);
            SimpleLogUtil.i("VersionUpdate", "Download apk from: " + url);
            SimpleLogUtil.i("VersionUpdate", "Save apk to: " + file.getAbsolutePath());
            // Creates the Download directory if it is missing, so the FileOutputStream below can
            // open the file.
            file.getParentFile().mkdirs();

            URLConnection ucon = myUrl.openConnection();
            InputStream input = ucon.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            byte buffer[] = new byte[4096];

            int readed = 0;
            for(;;) {
                int current = input.read(buffer);
                if (current == -1) {
                    fos.flush();
                    fos.close();
                    input.close();
                    break;
                }
                readed += current;

                fos.write(buffer, 0, current);

                // Cancellation is checked after each chunk of up to 4096 bytes, so a cancel stops
                // the copy within one more read and the task reports false.
                if (isCancelled()) {
                    fos.close();
                    input.close();
                    return false;
                }

                // The division is on integers: 3,000,000 bytes / 1,048,576 gives "2MB", and
                // anything under 1 MB shows "0MB".
                publishProgress(String.valueOf(readed / MB_) + "MB");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is closed before any outcome is handled.
        if (dlg.isShowing()) {
            dlg.cancel();
        }

        if (isCancelled()) {
            return;
        }

        if (!result) {
            Toast.makeText(context, "下载失败。", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the saved file with the APK MIME type so the system installer handles it.
            intent.setDataAndType(Uri.fromFile(new File(apk)), "application/vnd.android.package-archive");
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).finish();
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
        // The user cannot close the dialog with back or an outside tap, so only onPostExecute
        // closes it.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        // The dialog window is centered and set to 300dp wide after it is shown.
        int setWidth = Tools.dp2Px(context, 300);
        WindowManager.LayoutParams mlp = dlg.getWindow().getAttributes();
        mlp.gravity = Gravity.CENTER;
        mlp.width = setWidth;
        dlg.getWindow().setAttributes(mlp);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        dlg.setMessage("已下载... " + values[0]);
    }
}
