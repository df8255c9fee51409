/*
 * Settings screen that shows the app version and the account fields, and offers password change, a
 * version check and sign-out through public View handlers. Sign-out first asks for confirmation.
 * It then clears the session data on a background task, finishes every activity on the app stack
 * and starts the login screen. The loading dialog built in setupViews is shared by the version
 * check and the sign-out flow.
 */
package com.example.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.LoginActivity;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AppStackManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.activities.me.ChangePwdActivity;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.umeng.analytics.MobclickAgent;

public final class SettingActivity extends BaseActivity {

	private MyDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setupViews();
	}

	private void setupViews() {

		setTitleTxt(getString(R.string.setting));

		setMenuVisibility(false);
		setVisibilityOfBack(View.VISIBLE);

		// Created once here and reused. The version check gets it as an argument, and signOut
		// changes its message before showing it.
		mLoadingDialog = MyDialog.loadingDialogInstance(this);

		String currVersion = Tools.getVersionCode(SettingActivity.this);
		Tools.setTextview((TextView) findViewById(R.id.appversion), currVersion);

		Tools.setTextview((TextView) findViewById(R.id.tv_username), AccountManager.getInstance().getDisplayName());
		Tools.setTextview((TextView) findViewById(R.id.tv_phone), AccountManager.getInstance().getUsername());

		// Only the mechanic role fills in the mechanic ID; for any other role the whole mechanic
		// row is removed from the layout.
		if (AccountManager.getInstance().isMechanicRole()) {
			Tools.setTextview((TextView) findViewById(R.id.tv_mechanicid), AccountManager.getInstance().getMechanicID());
		} else {
			findViewById(R.id.mechanicline).setVisibility(View.GONE);
		}
	}

	public void onChangePwd(View view) {

		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);
	}

	public void onVersionCheck(View view) {

		Tools.checkLatestVersion(this, true, mLoadingDialog);
	}

	public void onSignoutClick(View view) {

		// The cancel button only dismisses the dialog; the confirm button dismisses it and then
		// runs signOut.
		AlertDialog.Builder dBuilder = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.tip))
				.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						signOut();
					}
				}).setMessage(getResources().getString(R.string.singout_account));

		dBuilder.create().show();
	}

	private void signOut() {

		MobclickAgent.onEvent(SettingActivity.this, "mp_event_logout");

		mLoadingDialog.setMessage(getString(R.string.exit_account));
		mLoadingDialog.show();

		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {

				// The stored authorization is cleared and the analytics profile signed off away
				// from the main thread. The task's result is always true, so onPostExecute does
				// not branch on it.
				AuthorizeManager.sharedInstance().clear();
				MobclickAgent.onProfileSignOff();

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				mLoadingDialog.dismiss();

				// Every stacked activity is finished before the login screen starts, so back from
				// login cannot return to a signed-in screen.
				AppStackManager.getAppManager().finishAllActivity();

				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

		}.execute();
	}

	@Override
	protected void onBackAction() {
		// Back from settings starts MainActivity before the base back action runs, instead of
		// relying on what lies beneath in the stack.
		Intent intent = new Intent(SettingActivity.this, MainActivity.class);
		startActivity(intent);
		super.onBackAction();
	}
}
