/*
 * Lists menu entries, turns each scanned barcode into a sheet lookup, and offers sign-out from the
 * title-bar menu button. A scan reaches postScanBarcode, which calls dispatchSheetDetail. That
 * method sends a JSON-RPC request and, depending on the parsed record's type, opens
 * WarehouseOutActivity or shows a toast. List taps and the digit keys 1 to 3 both go through
 * startItem, which checks the account's operate permission before opening the class at that menu
 * position. Location tracking starts in onCreate and stops in onDestroy, while the scanner is set
 * up in onResume and released in onPause.
 */
package com.example.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.LoginActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AppStackManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.example.scan.models.WareCommodity;
import com.example.scan.net.JsonRPCAsyncTask;
import com.example.scan.utensils.JSONRPCUtil;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * Only created when the account can operate; otherwise it stays null and the list has no
	 * adapter.
	 */
	private InterAdapter mAdapter;
	/**
	 * Shared by the sheet lookup and sign-out, which each set their own message before showing it.
	 */
	private MyDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupViews();
		// Stopped again through ChevronApplication in onDestroy, so locating runs for this
		// activity's lifetime.
		Tools.startLocating();
	}

	private void setupViews() {
		setMenuTxt(getString(R.string.signout));

		setMenuVisibility(true);

		mLoadingDialog = MyDialog.loadingDialogInstance(this);

		mListView = (ListView) findViewById(R.id.listview1);

		// Without operate permission the list is hidden, the empty view is shown, and neither the
		// adapter nor the click listener is attached.
		if (!AccountManager.getInstance().canOperate()) {
			mListView.setVisibility(View.GONE);
			findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			findViewById(R.id.emptyView).setVisibility(View.GONE);
			mAdapter = new InterAdapter();
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
		}
	}

	@Override
	protected void onMenuClick() {
		final String inquiryWhenExit = getString(R.string.singout_account);
		final String accountName = AccountManager.getInstance().getUsername();
		// The message is the prompt text followed by the current user name in single quotes and a
		// question mark.
		String tipStr = String.format("%s '%s'?", inquiryWhenExit, accountName);
		AlertDialog.Builder dBuilder = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.tip))
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Dismissed before signOut, which ends up finishing this activity.
								dialog.dismiss();
								signOut();
							}
						}).setMessage(tipStr);
		dBuilder.create().show();
	}

	@Override
	protected void postScanBarcode(String barcodeStr) {
		super.postScanBarcode(barcodeStr);
		SimpleLogUtil.i("Main", "条形码" + barcodeStr);
		// The scanned barcode is used directly as the sheet number.
		dispatchSheetDetail(barcodeStr);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The scanner is only active while this activity is in the foreground.
		initScanner();
	}

	@Override
	protected void onPause() {
		// Released before super.onPause so the scanner is off by the time the activity is paused.
		dismissScanner();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ChevronApplication.getApplication().stopLocate();
		super.onDestroy();
	}

	private void dispatchSheetDetail(final String sheetNo) {
		mLoadingDialog.setMessage(getString(R.string.searchingsheetno));
		mLoadingDialog.show();

		// The token is read once, when the request is built, and appended to the endpoint path
		// below.
		String token = AuthorizeManager.instance().getAccessTokenDirectly();

		JsonRPCCallback callback = new JsonRPCCallback() {

			@Override
			public void onSuccess(String result) {
				// Both callbacks dismiss the loading dialog first, so it closes whether the lookup
				// succeeds or fails.
				mLoadingDialog.dismiss();
				WareCommodity wareCommodity = JSONRPCUtil.parseStockBySheetNo(
						MainActivity.this, result);
				// A null parse result is treated as an unknown sheet number.
				if (wareCommodity == null) {
					Tools.showToast(MainActivity.this,
							getString(R.string.nonexistence_of_sheet),
							Toast.LENGTH_LONG);
				} else {
					// Types 1 and 2 both open WarehouseOutActivity with the sheet number and the
					// parsed detail, using request code 289.
					switch (wareCommodity.getType()) {
					case 1:
						Intent intent1 = new Intent(MainActivity.this,
								WarehouseOutActivity.class);
						intent1.putExtra("sheetno", sheetNo);
						intent1.putExtra("detail",
								wareCommodity.getSheetDetail());
						startActivityForResult(intent1,
								289);
						break;

					case 2:
						Intent intent2 = new Intent(MainActivity.this,
								WarehouseOutActivity.class);
						intent2.putExtra("sheetno", sheetNo);
						intent2.putExtra("detail",
								wareCommodity.getSheetDetail());
						startActivityForResult(intent2,
								289);
						break;

					default:
						// Any other type shows the detail's text instead of opening a screen.
						Tools.showToast(MainActivity.this, wareCommodity
								.getSheetDetail().toString(),
								Toast.LENGTH_LONG);
						break;
					}
				}
			}

			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				Tools.showErrorToast(MainActivity.this, result, code);
			}
		};

		List<Object> params = JSONRPCUtil.buildParams(sheetNo);
		// The first argument is the endpoint path with the token, the second the RPC method name.
		new JsonRPCAsyncTask(this, callback, params).execute(
				"wxPublicRpc.do?appToken=" + token,
				"appStockService.getStockInfoByStockNo");
	}

	private void signOut() {
		mLoadingDialog.setMessage(getString(R.string.exit_account));
		mLoadingDialog.show();
		
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the UI thread and always returns true, so onPostExecute always
				// continues to the login screen.
				AuthorizeManager.instance().clear();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				mLoadingDialog.dismiss();
				// All stacked activities are finished before the login screen starts with
				// FLAG_ACTIVITY_CLEAR_TOP, and this one finishes too.
				AppStackManager.getAppManager().finishAllActivity();
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startItem(position);
	}

	private void startItem(int position) {
		// Needed because the digit keys reach startItem even when the list is hidden.
		if (!AccountManager.getInstance().canOperate()) {
			return;
		}
		// The position indexes sMenuClass directly, so it must lie within that array.
		Intent intent = new Intent(MainActivity.this, com.example.scan.menu.MenuConstant.sMenuClass[position]);
		startActivity(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isnumber1 = keyCode == KeyEvent.KEYCODE_1;
		boolean isnumber2 = keyCode == KeyEvent.KEYCODE_2;
		boolean isnumber3 = keyCode == KeyEvent.KEYCODE_3;
		boolean isBack = keyCode == KeyEvent.KEYCODE_BACK;

		// Starts true, so digit and back keys return true without calling super; only other keys
		// fall through.
		boolean isHandled = true;
		// Digit keys 1 to 3 open menu positions 0 to 2.
		if (isnumber1) {
			startItem(0);
		} else if (isnumber2) {
			startItem(1);
		} else if (isnumber3) {
			startItem(2);
		} else if (isBack) {
			// the back key is consumed here
		} else {
			isHandled = super.onKeyUp(keyCode, event);
		}
		return isHandled;
	}

	/**
	 * Adapter over the menu label array, with each item's id equal to its position.
	 */
	class InterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return com.example.scan.menu.MenuConstant.sMenuArray.length;
		}

		@Override
		public Object getItem(int position) {
			return com.example.scan.menu.MenuConstant.sMenuArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when there is no recycled view to reuse.
				convertView = MainActivity.this.getLayoutInflater().inflate(
						R.layout.item_result, parent, false);
			}
			// The root view of item_result is used as the TextView itself.
			TextView tView = (TextView) convertView;
			// Numbering is one-based, e.g. position 0 labeled "X" shows as "1. X", matching the
			// digit keys.
			String text = String.format(Locale.getDefault(), "%d. %s",
					position + 1, com.example.scan.menu.MenuConstant.sMenuArray[position]);
			Tools.setText(tView, text);
			return convertView;
		}

	}
}
