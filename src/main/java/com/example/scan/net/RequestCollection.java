/*
 * Checks the server for a newer app version and reacts in the UI. checkLatestVersion optionally
 * shows the loading dialog, then sends a JSON-RPC request through JsonRPCAsyncTask whose reply
 * reaches an anonymous JsonRPCCallback. Both callback methods first dismiss the loading dialog.
 * onSuccess parses the reply into an AppVersion and picks one of four outcomes: an error tip, a
 * latest-version tip, a forced update dialog or an optional update dialog.
 * dialogDismissCallback.onPopFinished is called only on the parse-failure, already-latest and
 * declined-update paths.
 */
package com.example.scan.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quanetra.www.R;
import com.example.scan.interfaces.JDialogDismissCallback;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.AppVersion;
import com.example.scan.utensils.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.List;

/**
 * @Desc: 请求集合
 */

public final class RequestCollection {




    /**
     * showTip controls only the informational tips and error toasts, and the update dialogs appear
     * whatever its value. mLoadingDialog and dialogDismissCallback may both be null.
     */
    public static void checkLatestVersion(
            final Activity mActivity, final boolean showTip,
            final MyDialog mLoadingDialog, final JDialogDismissCallback dialogDismissCallback) {
        // The existing dialog's prompt is replaced with the version-check message, so a dialog
        // built by any MyDialog factory can be passed in.
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(mActivity.getString(R.string.checking_app_version));
            mLoadingDialog.show();
        }

        final JsonRPCCallback upDevCallback = new JsonRPCCallback(){
            @Override
            public void onSuccess(String result) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                final AppVersion newestAppVersion = JSONRPCUtil.parseAppVersion(mActivity, result);
                // When parsing yields null, the raw result string itself becomes the tip text, and
                // the caller is still released through onPopFinished.
                if (newestAppVersion == null) {
                    if (showTip) Tools.alertTipDialog(mActivity, result);
                    if (null != dialogDismissCallback) dialogDismissCallback.onPopFinished();

                }else {


                    // No update is available here: the tip is skipped when showTip is false or the
                    // activity is finishing, but onPopFinished still fires.
                    if (!newestAppVersion.isUpdate()) {
                        if (showTip && !mActivity.isFinishing()) {
                            Tools.alertTipDialog(mActivity, R.string.its_the_latest_version);
                        }
                        if (null != dialogDismissCallback) dialogDismissCallback.onPopFinished();

                    } else if (newestAppVersion.isUpdate() && newestAppVersion.getForce().equals("Y")) {
                        // Forced update, chosen only when getForce() equals "Y". The dialog cannot
                        // be cancelled by the user and has only the R.string.mashanggengxin
                        // button, which starts the download from UrlFunctions.APK_DOWNLOAD.
                        // onPopFinished is never called on this path.
                        AlertDialog.Builder dBuilder = new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.banbengengxin)
                                .setPositiveButton(
                                        R.string.mashanggengxin,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Tools.startUpdate(UrlFunctions.APK_DOWNLOAD, mActivity);
                                            }
                                        }
                                )
                                .setCancelable(false)
                                .setMessage(newestAppVersion.getUpdateRemark());
                        if (!mActivity.isFinishing()) {
                            dBuilder.create().show();
                        }

                    } else {
                        // Optional update: returning early on a finishing activity also skips
                        // onPopFinished. The negative button releases the caller through
                        // onPopFinished, while the positive button starts the download without
                        // calling it.
                        if (mActivity.isFinishing()) return;

                        /**
                         * 可选的更新
                         */
                        new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.banbengengxin)
                                .setNegativeButton(
                                        R.string.zanbuxuyao,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (null != dialogDismissCallback)
                                                    dialogDismissCallback.onPopFinished();
                                            }
                                        }
                                )
                                .setPositiveButton(
                                        R.string.mashanggengxin,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which
                                            ) {
                                                dialog.dismiss();
                                                Tools.startUpdate(UrlFunctions.APK_DOWNLOAD,
                                                        mActivity);

                                            }
                                        })
                                .setMessage(newestAppVersion.getUpdateRemark())
                                .create()
                                .show();
                    }
                }

            }

            // On failure the caller's dialogDismissCallback is not invoked. Only the loading
            // dialog is dismissed, and an error toast built from result and code is shown when
            // showTip is set.
            @Override
            public void onFailure(String result, String code) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (showTip && !mActivity.isFinishing()) {
                    Tools.showErrorToast(mActivity, result, code);
                }
            }
        };

        final List<Object> params = JSONRPCUtil.buildParams("android");
        // UPDATE_VERSION already ends in '?', so the query starts directly. With a version code of
        // 12 the string is app/checkUpdate.do?currentVersion=12&platform=Android_ZWY.
        final String urlString = UrlFunctions.UPDATE_VERSION + "currentVersion=" +
                Tools.getVersionCode(mActivity) +
                "&" +
                "platform=Android_ZWY";

        // The task receives the activity, the callback and the params. execute gets the URL and
        // null as its two arguments.
        JsonRPCAsyncTask asyncTask = new JsonRPCAsyncTask(mActivity, upDevCallback, params);
        asyncTask.execute(urlString, null);
    }


}
